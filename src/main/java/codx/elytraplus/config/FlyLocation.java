package codx.elytraplus.config;

/** One saved Fly-To destination: a name and whole-block coordinates, stored in the config. */
public final class FlyLocation {
    public String name;
    public double x;
    public double y;
    public double z;

    public FlyLocation(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
