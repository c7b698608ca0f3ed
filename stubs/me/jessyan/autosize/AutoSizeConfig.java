// Stand-in for AndroidAutoSize's AutoSizeConfig: no screen-density adaptation is done here.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    /** Stands in for me.jessyan.autosize.unit.UnitsManager. */
    public static class UnitsManager {
        /** The library would then adapt dp units to the design size; this stand-in keeps system dp. */
        public UnitsManager setSupportDP(boolean supportDP) {
            return this;
        }
    }
}
