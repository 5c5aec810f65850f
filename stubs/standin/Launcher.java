// Stand-in for the Minecraft/Forge host and the Origins mod: loads the mod, runs the server and reads console verbs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drives the mod without a game. A console loop starts a server, joins players by name and turns
 * lines into key presses, ticks, damage, orbs or commands. Forge's loader and event buses are
 * reduced to reflection over static listener methods.
 */
public class Launcher {
    public static PrintStream out = System.out;
    public static final Bus FORGE = new Bus();
    public static final Bus MOD = new Bus();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    public static ServerPlayer client;
    public static MinecraftServer server;
    private static boolean modLoaded;
    // The world: its players, their origin choices and its saved data outlive a restart.
    private static final Map<String, ServerPlayer> players = new HashMap<>();
    private static final Map<String, ResourceLocation> chosenOrigins = new HashMap<>();
    private static final Map<String, CompoundTag> savedData = new HashMap<>();
    private static final CommandSource CONSOLE = component -> out.println(component.getString());

    public static class Bus {
        private final List<Method> listeners = new ArrayList<>();

        private void register(Class<?> type) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) listeners.add(method);
            }
        }

        /**
         * Calls every static listener whose first parameter type accepts the event, in the order
         * reflection listed them. Unlike Forge, there are no priorities, instance listeners or
         * cancellation, and a listener's exception stops the post.
         */
        public void post(Object event) {
            for (Method listener : listeners) {
                if (!listener.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!exec(line)) return;
            } catch (Exception e) {
                out.println("Error: " + e.getMessage());
            }
        }
        stop();
    }

    public static void start() throws Exception {
        if (!modLoaded) loadMod();
        modLoaded = true;
        server = new MinecraftServer(savedData);
        FORGE.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        FORGE.post(new ServerStartingEvent(server));
        out.println("Server started");
    }

    private static void loadMod() throws Exception {
        Path root = Path.of(Launcher.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The sides in the annotation's value are ignored, so client-only subscribers are
            // registered here too, unlike Forge.
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD : FORGE).register(type);
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
        }
        KEYS.add(new KeyMapping("key.origins.primary_active", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 'G', "key.categories.origins"));
        KEYS.add(new KeyMapping("key.origins.secondary_active", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 'H', "key.categories.origins"));
        MOD.post(new RegisterKeyMappingsEvent());
    }

    private static void stop() {
        List.copyOf(server.getPlayerList().players.values()).forEach(Launcher::leave);
        server.dataStorage.save();
        FORGE.post(new ServerStoppedEvent());
        out.println("Server stopped");
    }

    // Runs one console line; false once the server is stopped.
    public static boolean exec(String line) throws Exception {
        String[] word = line.trim().split(" +");
        switch (word[0]) {
            case "" -> { }
            case "stop" -> {
                stop();
                return false;
            }
            case "restart" -> {
                stop();
                start();
            }
            case "join" -> join(players.computeIfAbsent(word[1], ServerPlayer::new));
            case "leave" -> leave(online(word[1]));
            case "op" -> online(word[1]).permissionLevel = 4;
            case "origin" -> chooseOrigin(word[1], new ResourceLocation(word[2]));
            case "key" -> press(online(word[1]), Character.toUpperCase(word[2].charAt(0)));
            case "wait" -> Thread.sleep(Long.parseLong(word[1]));
            case "tick" -> tick(word.length > 1 ? Integer.parseInt(word[1]) : 1);
            case "hurt" -> online(word[1]).hurt(new DamageSource(new DamageType("generic")), Float.parseFloat(word[2]));
            case "orb" -> pickUp(online(word[1]), new ExperienceOrb(Integer.parseInt(word[2])));
            case "set" -> set(online(word[1]), word[2], Double.parseDouble(word[3]));
            case "show" -> out.println(show(online(word[1])));
            default -> {
                if (word.length > 1 && word[1].startsWith("/")) {
                    ServerPlayer player = online(word[0]);
                    run(source(player, player.permissionLevel), line.substring(line.indexOf('/') + 1));
                } else {
                    run(new CommandSourceStack(CONSOLE, Vec3.f_82478_, Vec2.f_82462_, server.overworld(), 4, "Server",
                            Component.literal("Server"), server, null), line.trim());
                }
            }
        }
        return true;
    }

    private static ServerPlayer online(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static CommandSourceStack source(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(player, Vec3.f_82478_, Vec2.f_82462_, player.level, permissionLevel,
                player.m_6302_(), player.getName(), server, player);
    }

    private static void run(CommandSourceStack source, String command) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().m_82094_();
        try {
            dispatcher.execute(dispatcher.parse(command, source));
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    private static void join(ServerPlayer player) {
        ServerLevel level = player.level == null ? null : server.m_129880_(player.level.m_46472_());
        player.level = level != null ? level : server.overworld();
        ResourceLocation origin = chosenOrigins.remove(player.m_6302_());
        if (origin != null) {
            player.origins.put(new ResourceLocation("origins", "origin"), new ResourceKey<>(new ResourceLocation("origins", "origins"), origin));
        }
        server.getPlayerList().players.put(player.getUUID(), player);
        FORGE.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println(player.m_6302_() + " joined the game");
    }

    private static void leave(ServerPlayer player) {
        FORGE.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().players.remove(player.getUUID());
        out.println(player.m_6302_() + " left the game");
    }

    private static void chooseOrigin(String name, ResourceLocation origin) {
        if (data("origins", origin) == null) throw new IllegalArgumentException("Unknown origin " + origin);
        chosenOrigins.put(name, origin);
        out.println(name + " chose " + origin + " (from the next login)");
    }

    private static void press(ServerPlayer player, int key) {
        // The key press runs powers directly here, with no packet sent to the server as Origins
        // does.
        client = player;
        for (KeyMapping mapping : KEYS) {
            if (mapping.key != key) continue;
            mapping.clicks++;
            runPowers(player, mapping.name);
        }
        FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Origins: each active_self power of the player's origins bound to this key runs its execute_command at level 2.
    private static void runPowers(ServerPlayer player, String key) {
        for (ResourceKey<?> origin : player.origins.values()) {
            for (JsonElement id : data("origins", origin.location()).getAsJsonArray("powers")) {
                JsonObject power = data("powers", new ResourceLocation(id.getAsString()));
                // Only the key is checked here. Cooldowns, conditions and every entity action
                // other than execute_command, all of which Origins honors, are skipped.
                if (power == null || !power.get("type").getAsString().equals("origins:active_self")
                        || !power.getAsJsonObject("key").get("key").getAsString().equals(key)) continue;
                JsonObject action = power.getAsJsonObject("entity_action");
                if (action.get("type").getAsString().equals("origins:execute_command")) {
                    run(source(player, 2), action.get("command").getAsString());
                }
            }
        }
    }

    /**
     * A tick only posts events and counts tickCount, so effects never expire and food, air and
     * health never change by themselves, unlike Minecraft.
     */
    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            FORGE.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            for (ServerPlayer player : List.copyOf(server.getPlayerList().players.values())) {
                FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.tickCount++;
                FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            FORGE.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    private static void pickUp(ServerPlayer player, ExperienceOrb orb) {
        FORGE.post(new PlayerXpEvent.PickupXp(player, orb));
        // The full orb value goes to the player, where Minecraft first spends it repairing Mending
        // gear.
        player.giveExperiencePoints(orb.value);
    }

    private static void set(ServerPlayer player, String field, double value) {
        switch (field) {
            case "health" -> player.health = (float) value;
            case "food" -> player.getFoodData().setFoodLevel((int) value);
            case "saturation" -> player.getFoodData().setSaturation((float) value);
            case "air" -> player.setAirSupply((int) value);
            case "x" -> player.x = value;
            case "y" -> player.y = value;
            case "z" -> player.z = value;
            default -> throw new IllegalArgumentException("Unknown field " + field);
        }
    }

    public static String show(ServerPlayer player) {
        return String.format("%s %s %.2f %.2f %.2f health %.1f/%.1f food %d saturation %.2f air %d xp %d levels %d points"
                        + " tags %s invulnerable %b effects [%s] %s",
                player.m_6302_(), player.level.m_46472_().location(), player.x, player.y, player.z,
                player.getHealth(), player.getMaxHealth(), player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel(),
                player.getAirSupply(), player.experienceLevel, player.experiencePoints, player.tags, player.invulnerable,
                player.effects.values().stream().map(effect -> effect.effect().name() + " " + (effect.amplifier() + 1)
                        + " " + effect.duration() + "t").collect(Collectors.joining(", ")),
                Attributes.ALL.values().stream().map(attribute -> attribute.name().replace("generic.", "") + " "
                        + String.format("%.2f", player.getAttribute(attribute).getValue())).collect(Collectors.joining(" ")));
    }

    public static JsonObject data(String kind, ResourceLocation id) {
        InputStream in = Launcher.class.getClassLoader()
                .getResourceAsStream("data/" + id.namespace() + "/" + kind + "/" + id.path() + ".json");
        // Reads only the JSON packed on the classpath, with no data pack overrides as Minecraft
        // loads them.
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
