// Stand-in for the host's net.minecraft.world.entity.player.Player: only what the Cosy mods call, not the real game.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A player: hands and inventory, abilities, game mode, and the messages sent to it. */
public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC)
            .sized(0.6f, 1.8f).eyeHeight(1.62f)
            .attributes(() -> createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1))
            .build(null);
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final String name;
    private boolean spectator, crouching;
    public final List<Component> overlayMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    @Override
    public Component getDisplayName() { return Component.literal(name); }

    public Abilities getAbilities() { return abilities; }

    public Inventory getInventory() { return inventory; }

    /**
     * Creative here means only the instabuild ability. The game decides it from the player's game
     * mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    public void setCreative(boolean c) { abilities.instabuild = abilities.invulnerable = abilities.mayfly = c; }

    @Override
    public boolean isSpectator() { return spectator; }

    /**
     * Crouching follows the shift flag directly, while the game reads the player's pose.
     */
    @Override
    public boolean isCrouching() { return crouching; }

    public void setShiftKeyDown(boolean c) { crouching = c; }

    public boolean isSecondaryUseActive() { return crouching; }

    public void sendOverlayMessage(Component c) { overlayMessages.add(c); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return super.hurtServer(level, source, amount);
    }

    @Override
    protected void tickDeath() {}

    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
        if (!isPassenger()) super.travel(input);
    }

    @Override
    public String toString() { return "Player[" + name + "]"; }
}
