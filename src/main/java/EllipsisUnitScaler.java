/**
    Scales dimensional values to the solver's non-dimensional ones, from the reference values of
    length, viscosity, thermal diffusivity, temperature difference, density, thermal expansion and
    specific heat.
 */
class EllipsisUnitScaler {

    /**
     * The reference values are set only in the constructor. Each scaler reads them when it is
     * called, and every scaler is a pure factor, so scale(1) gives the factor that fromFile
     * divides by.
     */
    private double length;
    private double viscosity;
    private double thermalDiffusivity;
    private double temperatureDifference;
    private double density;
    private double thermalExpansion;
    private double specificHeat;

    EllipsisUnitScaler(double length, double viscosity, double thermalDiffusivity, double temperatureDifference, double density, double thermalExpansion, double specificHeat) {
        this.length = length;
        this.viscosity = viscosity;
        this.thermalDiffusivity = thermalDiffusivity;
        this.temperatureDifference = temperatureDifference;
        this.density = density;
        this.thermalExpansion = thermalExpansion;
        this.specificHeat = specificHeat;
    }

    UnitScaler sViscosity() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                // For example, 3e21 with a reference viscosity of 1e21 gives 3.
                return aScalar / viscosity;
            }
        };
    }

    UnitScaler sDensity() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                return aScalar / density;
            }
        };
    }

    UnitScaler sTemperature() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                // A reference difference of 0 turns every temperature into infinity, or NaN for 0.
                return aScalar / temperatureDifference;
            }
        };
    }

    UnitScaler sInverseTemperature() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                // Multiplied, not divided, because the unit is one over temperature: 2 with ΔT =
                // 1000 gives 2000.
                return aScalar * temperatureDifference;
            }
        };
    }

    /**
     * Stress is scaled by η0·κ0/L².
     */
    UnitScaler sStress() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                // For example, 2e6 × 1000² / (1e21 × 1e-6) = 0.002.
                return aScalar * length * length / (viscosity * thermalDiffusivity);
            }
        };
    }

    UnitScaler sThermalDiffusivity() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                return aScalar / thermalDiffusivity;
            }
        };
    }

    UnitScaler sThermalExpansionCoefficient() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                return aScalar / thermalExpansion;
            }
        };
    }

    UnitScaler sSpecificHeat() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                return aScalar / specificHeat;
            }
        };
    }

    /**
     * Internal heating is scaled by Cp0·ΔT·κ0/L².
     */
    UnitScaler sHeatGeneration() {
        return new UnitScaler() {
            public double scale(double aScalar) {
                // For example, 1.2e-8 × 1000² / (1200 × 1000 × 1e-6) = 0.01.
                return aScalar * length * length / (specificHeat * temperatureDifference * thermalDiffusivity);
            }
        };
    }
}
