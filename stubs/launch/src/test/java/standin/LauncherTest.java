package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldalio.cosycreatures.CosyCreatures;
import com.beldalio.cosymyth.CosyMyth;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void bothModsRegisterTheirContentThroughTheLauncher() {
        Launcher.start();
        long cosy = BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(i -> i.getNamespace().equals(CosyCreatures.MOD_ID)).count();
        long myth = BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(i -> i.getNamespace().equals(CosyMyth.MOD_ID)).count();
        assertEquals(8, cosy);
        assertEquals(11, myth);
        assertEquals(19, BuiltInClientRegistries.ENTITY_RENDERER.keySet().size());
        assertTrue(BuiltInRegistries.ITEM.containsKey(CosyMyth.id("gryphon_feather")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(CosyCreatures.id("antler_mount")));
    }
}
