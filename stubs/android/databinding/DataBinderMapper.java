package android.databinding;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Stand-in for the layout-to-binding mapper that the data-binding compiler generates from the
 * layouts (no registry serves it). Each binding layout names its binding class in
 * com.selralix.pirates2.binding; the class's static bind/inflate(View, component) (or its Kotlin
 * companion's) checks the layout tag and builds the binding.
 */
final class DataBinderMapper {

    private static final String BINDING_PACKAGE = "com.selralix.pirates2.binding.";
    private static final HashMap<String, String> CLASSES = new HashMap<>();

    static {
        CLASSES.put("dialog_char_select", "DialogCharSelectBinding");
        CLASSES.put("list_character_select", "CharacterItemBinding");
        CLASSES.put("dialog_character_select", "CharacterSelectDialogBinding");
        CLASSES.put("fragment_combat_ship", "CombatShipBinding");
        CLASSES.put("list_creature_item", "CreatureItemBinding");
        CLASSES.put("dialog_person_view", "DialogPersonViewBinding");
        CLASSES.put("fragment_generate_character", "FragmentGenerateCharacterBinding");
        CLASSES.put("fragment_port_shop", "FragmentPortShopBinding");
        CLASSES.put("fragment_settings", "FragmentSettingsBinding");
        CLASSES.put("fragment_ship_cargo", "FragmentShipCargoBinding");
        CLASSES.put("fragment_ship_items", "FragmentShipItemsBinding");
        CLASSES.put("fragment_ship_plunder", "FragmentShipPlunderBinding");
        CLASSES.put("fragment_status_cargo", "FragmentStatusCargoBinding");
        CLASSES.put("fragment_status_character", "FragmentStatusCharacterBinding");
        CLASSES.put("fragment_status_crew", "FragmentStatusCrewBinding");
        CLASSES.put("fragment_status_log", "FragmentStatusLogBinding");
        CLASSES.put("fragment_status_ship", "FragmentStatusShipBinding");
        CLASSES.put("fragment_status_world", "FragmentStatusWorldBinding");
        CLASSES.put("fragment_game_map", "GameMapBinding");
        CLASSES.put("fragment_info", "InfoBinding");
        CLASSES.put("list_save_file", "ListSaveFileBinding");
        CLASSES.put("fragment_load", "LoadGameBinding");
        CLASSES.put("menu_status", "MenuStatusBinding");
        CLASSES.put("menu_top", "MenuTopBinding");
        CLASSES.put("panel_footer", "PanelFooterBinding");
        CLASSES.put("panel_footer_characters", "PanelFooterCharactersBinding");
        CLASSES.put("panel_footer_ships", "PanelFooterShipsBinding");
        CLASSES.put("panel_header", "PanelHeaderBinding");
        CLASSES.put("panel_person_info", "PersonInfoPanelBinding");
        CLASSES.put("fragment_status_relations", "StatusRelationsBinding");
        CLASSES.put("fragment_status_score", "StatusScoreBinding");
        CLASSES.put("fragment_status_ship_items", "StatusShipItemsBinding");
        CLASSES.put("fragment_status_treasure", "StatusTreasureBinding");
        CLASSES.put("fragment_store", "StoreFragmentBinding");
        CLASSES.put("fragment_story_view", "StoryViewBinding");
        CLASSES.put("fragment_title", "TitleFragmentBinding");
    }

    private DataBinderMapper() {
    }

    /**
     * Looks the layout up by its resource name and builds the binding through reflection, where
     * the generated data-binding mapper switches on the layout id; a layout with no entry throws
     * here, where the generated mapper gives null.
     */
    static ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, String layoutName) {
        String className = CLASSES.get(layoutName);
        if (className == null) {
            throw new IllegalArgumentException("No binding for layout " + layoutName);
        }
        try {
            Class<?> type = Class.forName(BINDING_PACKAGE + className);
            Object owner = null;
            Method factory = findFactory(type, true);
            if (factory == null) {
                Field companion = type.getField("Companion");
                owner = companion.get(null);
                factory = findFactory(companion.getType(), false);
            }
            if (factory == null) {
                throw new IllegalStateException(className + " has no bind(View, component)");
            }
            return (ViewDataBinding) factory.invoke(owner, root, bindingComponent);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layoutName, e);
        }
    }

    private static Method findFactory(Class<?> type, boolean isStatic) {
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if ((method.getName().equals("bind") || method.getName().equals("inflate"))
                    && Modifier.isStatic(method.getModifiers()) == isStatic
                    && params.length == 2 && params[0] == View.class && params[1].isAssignableFrom(DataBindingComponent.class)
                    && ViewDataBinding.class.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }
        return null;
    }
}
