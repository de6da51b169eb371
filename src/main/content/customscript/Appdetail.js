var appDetail = "Min"
var ThemeStatus = "Light"