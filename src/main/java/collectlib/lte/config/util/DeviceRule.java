package collectlib.lte.config.util;

/**
 * A device a collection rule applies to: a model name, optionally limited to one manufacturer.
 */
public class DeviceRule {
    public String manufacturer;
    public String model;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }
}
