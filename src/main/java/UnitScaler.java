/**
    An interface for a class that can scale doubles
 */
interface UnitScaler {
    /**
     * Implementations map a value into another unit.
     */
    double scale(double aScalar);
}
