// Stand-in for NeoForge's ModConfigSpec: config values with defaults, comments and validators,
// loaded from a TOML file (night-config); a missing or invalid value is written back as its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec {
    public final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        if (!Files.exists(file)) Files.createFile(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                if (raw == null || !value.validator.test(raw)) {
                    config.set(value.path, raw = value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
                value.raw = raw;
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, new ModConfigSpec(values));
        }

        /**
         * A pending comment is not consumed here, so it lands on the next value defined; the game
         * attaches it to the section.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * The key is dropped; the game keeps it as the label its config screen shows.
         */
        public Builder translation(String key) { return this; }

        private <V extends ConfigValue<?>> V define(String name, V value, Object defaultValue, Predicate<Object> validator) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.comment = comment;
            value.defaultValue = value.raw = defaultValue;
            value.validator = validator;
            comment = "";
            values.add(value);
            return value;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Supplier<T> newElement, Predicate<Object> elementValidator) {
            // newElement is ignored; the game uses it to make new entries in its config screen.
            return define(name, new ConfigValue<>(), defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return define(name, new DoubleValue(), defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(name, new IntValue(), defaultValue, raw -> raw instanceof Integer n && n >= min && n <= max);
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        Object defaultValue;
        Predicate<Object> validator;
        Object raw;

        public List<String> getPath() { return path; }

        @SuppressWarnings("unchecked")
        public T get() { return (T) raw; }
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        public Double get() { return ((Number) raw).doubleValue(); }
    }
}
