/**
    A setting whose value could not be read
 */
class ParameterSyntaxErrorException extends Exception {
}
