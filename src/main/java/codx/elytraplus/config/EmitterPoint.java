package codx.elytraplus.config;

/** One particle emitter: a body part plus a position offset from that part's anchor. */
public final class EmitterPoint {
    public AttachPart part = AttachPart.LEFT_WING_TIP;
    public double x;
    public double y;
    public double z;

    /**
     * Leaves part at LEFT_WING_TIP and all three offsets at zero.
     */
    public EmitterPoint() {
    }

    public EmitterPoint(AttachPart part) {
        this.part = part;
    }

    public EmitterPoint(AttachPart part, double x, double y, double z) {
        this.part = part;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Falls back to BODY when no part is set. */
    public AttachPart part() {
        // The field is public and can be set to null, so readers go through this method rather
        // than the field.
        return part == null ? AttachPart.BODY : part;
    }
}
