// Stand-in for Minecraft's WindCharge: the thrown charge, source of its burst.
package net.minecraft.world.entity.projectile.windcharge;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class WindCharge extends Entity {
    public WindCharge(Level level) { super(level); }
}
