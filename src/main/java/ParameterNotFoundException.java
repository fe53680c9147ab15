/**
    A setting that was looked for is not in the input file
 */
class ParameterNotFoundException extends Exception {
}
