// Stand-in for com.microsoft.windowsazure.messaging.Registration (not served by any registry):
// the result type of NotificationHub.register, with the id the app reads.
package com.microsoft.windowsazure.messaging;

public class Registration {
    private final String registrationId;

    public Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
