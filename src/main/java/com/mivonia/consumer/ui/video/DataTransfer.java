/*
 * Single-method callback through which an implementer receives one boolean value.
 */
package com.mivonia.consumer.ui.video;

public interface DataTransfer {


    public void setvalues(boolean value);
}
