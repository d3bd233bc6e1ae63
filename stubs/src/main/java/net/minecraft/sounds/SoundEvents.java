// Stand-in for Minecraft's sound registry (the sounds the mod plays).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent NOTE_BLOCK_PLING = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.note_block.pling"));
    public static final SoundEvent NOTE_BLOCK_BELL = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "block.note_block.bell"));

    private SoundEvents() {
    }
}
