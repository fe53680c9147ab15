/**
    A setting that disagrees with another setting or with what the GUI allows
 */
class ParameterIncompatibilityException extends Exception {
}
