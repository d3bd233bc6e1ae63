// Replacement for the codxlib widget factory: toggles, sliders and value cycles bound to a getter and a setter.
package codx.codxlib.api.ui;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class CodxWidgets {
    private CodxWidgets() {
    }

    /** Shows "label: ON/OFF" from the getter; a click sets the opposite. */
    public static AbstractWidget toggle(int x, int y, int w, int h, Component label, BooleanSupplier get, Consumer<Boolean> set) {
        return new AbstractWidget(x, y, w, h, label) {
            @Override
            public Component getMessage() {
                return Component.literal(label.getString() + ": " + (get.getAsBoolean() ? "ON" : "OFF"));
            }

            @Override
            public void onClick(MouseButtonEvent event) {
                set.accept(!get.getAsBoolean());
            }
        };
    }

    public static AbstractWidget doubleSlider(int x, int y, int w, int h, Component label, double min, double max,
            int decimals, DoubleSupplier get, DoubleConsumer set) {
        return new Slider(x, y, w, h, label, min, max, decimals, get, set);
    }

    public static AbstractWidget intSlider(int x, int y, int w, int h, Component label, int min, int max, IntSupplier get,
            IntConsumer set) {
        return new Slider(x, y, w, h, label, min, max, 0, get::getAsInt, v -> set.accept((int) Math.round(v)));
    }

    /** Shows the current value's label; a click steps to the next value, wrapping around. */
    public static <T> AbstractWidget cycle(int x, int y, int w, int h, Supplier<T> get, Consumer<T> set,
            Function<T, Component> label, T[] values) {
        return new AbstractWidget(x, y, w, h, label.apply(get.get())) {
            @Override
            public Component getMessage() {
                return label.apply(get.get());
            }

            @Override
            public void onClick(MouseButtonEvent event) {
                set.accept(values[(List.of(values).indexOf(get.get()) + 1) % values.length]);
            }
        };
    }

    /** Shows "label: value"; a click or drag sets the value under the pointer, rounded to its decimals. */
    private static final class Slider extends AbstractWidget {
        private final Component label;
        private final double min;
        private final double max;
        private final int decimals;
        private final DoubleSupplier get;
        private final DoubleConsumer set;

        Slider(int x, int y, int w, int h, Component label, double min, double max, int decimals, DoubleSupplier get,
                DoubleConsumer set) {
            super(x, y, w, h, label);
            this.label = label;
            this.min = min;
            this.max = max;
            this.decimals = decimals;
            this.get = get;
            this.set = set;
        }

        @Override
        public Component getMessage() {
            return Component.literal(label.getString() + ": " + String.format("%." + decimals + "f", get.getAsDouble()));
        }

        @Override
        public void onClick(MouseButtonEvent event) {
            double f = Math.max(0, Math.min(1, (event.x() - getX()) / width));
            double scale = Math.pow(10, decimals);
            set.accept(Math.round((min + f * (max - min)) * scale) / scale);
        }

        @Override
        public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
            onClick(event);
            return true;
        }
    }
}
