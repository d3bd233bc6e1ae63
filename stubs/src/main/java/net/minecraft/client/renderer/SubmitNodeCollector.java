// Stand-in for Minecraft's render submission list: records each model submitted with the item it shows.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SubmitNodeCollector {
    public final List<Submitted> submitted = new ArrayList<>();

    public record Submitted(Object model, ItemStack stack) {
    }

    public void submitModel(Object model, ItemStack stack) {
        submitted.add(new Submitted(model, stack));
    }
}
