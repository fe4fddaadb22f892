package net.minecraft.world.food;

/**
 * Stand-in for Minecraft's FoodData: food level, saturation and exhaustion (capped at 40); each 4
 * exhaustion costs a point of saturation, or of food once saturation is gone.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38703_(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40.0F);
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturation) {
        this.saturation = saturation;
    }

    public float getExhaustionLevel() {
        return exhaustion;
    }

    public void tick() {
        // Unlike Minecraft, food never heals or starves here.
        if (exhaustion > 4.0F) {
            exhaustion -= 4.0F;
            if (saturation > 0.0F) {
                saturation = Math.max(saturation - 1.0F, 0.0F);
            } else {
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
    }
}
