/*
 * Robolectric tests that walk every constant of the generated R classes by reflection. Each test
 * first passes the class through named, which checks that every id resolves to a resource of the
 * expected type and entry name in cn.weltevan.demo_unity. The test then loads each resource and
 * checks its content: strings, colours, drawables, layout view ids and style window flags.
 */
package cn.weltevan.demo_unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every constant of R names a packaged resource of its type with exactly that id, and it loads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /** Checks that each constant of rClass is the id of the resource of that type and name. */
    private Field[] named(Class<?> rClass, String type) throws Exception {
        Field[] fields = rClass.getFields();
        assertTrue(fields.length > 0);
        for (Field field : fields) {
            // The fields are static, so getInt takes null; a field that is not an int makes getInt
            // throw, which fails the test.
            int id = field.getInt(null);
            // Dots become underscores, so a style entry Dialog.Fullscreen matches its field
            // Dialog_Fullscreen.
            String entry = res.getResourceEntryName(id).replace('.', '_');
            assertEquals(field.getName(), "cn.weltevan.demo_unity", res.getResourcePackageName(id));
            assertEquals(field.getName(), type, res.getResourceTypeName(id));
            assertEquals(field.getName(), field.getName(), entry);
        }
        return fields;
    }

    @Test
    public void stringsHaveTheirIdsAndText() throws Exception {
        for (Field field : named(R.string.class, "string")) {
            String text = res.getString(field.getInt(null));
            assertFalse(field.getName(), text.isEmpty());
            // Fails if a string's text is exactly its own field name.
            assertNotEquals(field.getName(), text);
        }
        assertEquals("demo_unity", context.getString(R.string.app_name));
        assertEquals("demo_unity", context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    @Test
    public void coloursHaveTheirIdsAndValues() throws Exception {
        for (Field field : named(R.color.class, "color")) {
            TypedValue value = new TypedValue();
            // Passing true resolves references, so a colour that points at another colour is
            // checked by its final value rather than by the reference.
            res.getValue(field.getInt(null), value, true);
            assertTrue(field.getName(), value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT);
        }
        assertEquals(0xFFFFFFFF, context.getColor(R.color.gc_white));
    }

    @Test
    public void drawablesHaveTheirIdsAndLoad() throws Exception {
        for (Field field : named(R.drawable.class, "drawable")) {
            Drawable drawable = context.getDrawable(field.getInt(null));
            assertNotNull(field.getName(), drawable);
            if (field.getName().endsWith("_selector")) {
                StateListDrawable selector = (StateListDrawable) drawable;
                assertTrue(field.getName(), selector.getStateCount() >= 2);
                // StateListDrawable picks the first state set that matches, so pressed must come
                // first and the last set must be empty as the fallback; an empty set placed
                // earlier would hide every entry after it.
                assertEquals(field.getName(), android.R.attr.state_pressed, selector.getStateSet(0)[0]);
                assertEquals(field.getName(), 0, selector.getStateSet(selector.getStateCount() - 1).length);
            }
        }
        assertEquals(R.drawable.ic_launcher, context.getApplicationInfo().icon);
    }

    @Test
    public void layoutsInflateWithEveryViewId() throws Exception {
        Set<Integer> found = new HashSet<>();
        Field[] ids = named(R.id.class, "id");
        for (Field layout : named(R.layout.class, "layout")) {
            // With a null parent, the returned view is the layout's own root, and findViewById
            // searches it and its descendants.
            View root = LayoutInflater.from(context).inflate(layout.getInt(null), null);
            for (Field id : ids) {
                if (root.findViewById(id.getInt(null)) != null) {
                    // add returns false when an earlier layout already held this id, so each id
                    // may appear in only one layout; the final count then requires every id to
                    // appear in at least one.
                    assertTrue(id.getName(), found.add(id.getInt(null)));
                }
            }
        }
        assertEquals(ids.length, found.size());
    }

    @Test
    public void stylesApplyAsThemes() throws Exception {
        int[] attrs = {android.R.attr.windowIsFloating, android.R.attr.windowFullscreen};
        for (Field field : named(R.style.class, "style")) {
            Resources.Theme theme = res.newTheme();
            // Passing true lets this style override values already in the theme.
            theme.applyStyle(field.getInt(null), true);
            TypedArray values = theme.obtainStyledAttributes(attrs);
            boolean fullscreen = field.getName().equals("Dialog_Fullscreen");
            // Every style except Dialog_Fullscreen must be floating and not fullscreen, and
            // Dialog_Fullscreen must be the reverse; the false defaults make an unset attribute
            // count as false.
            assertEquals(field.getName(), !fullscreen, values.getBoolean(0, false));
            assertEquals(field.getName(), fullscreen, values.getBoolean(1, false));
            values.recycle();
        }
    }
}
