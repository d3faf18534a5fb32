/*
 * Robolectric checks of the app's data-binding layouts. The first test reads the binder mapper's
 * private layout table by reflection and inflates every layout in it under the app theme. The
 * second checks that two fields of one generated binding point at the expected views.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import com.evrizo.mobile.android.DataBinderMapperImpl;
import com.evrizo.mobile.android.cloudberry.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every layout that the app's binder mapper knows inflates to a working binding. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws ReflectiveOperationException {
        // Reflection on this private field name fails with NoSuchFieldException if the mapper's
        // table goes by another name.
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) lookup.get(null);
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < layouts.size(); i++) {
            int layout = layouts.keyAt(i);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
            // The resource entry name is the failure message, so a null binding names its layout.
            assertNotNull(context.getResources().getResourceEntryName(layout), binding);
            binding.executePendingBindings();
        }
        // The count is checked after the loop, so an inflation failure is reported first; adding
        // or removing a bound layout means updating 31.
        assertEquals(31, layouts.size());
    }

    /** The contacts permission row's photoFrame and icon fields hold the views of those ids. */
    @Test
    public void permissionRowFieldsHoldTheirViews() {
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        ContactsListPermissionBinding row = ContactsListPermissionBinding.inflate(LayoutInflater.from(context), null, false);
        assertEquals(R.id.photoFrame, row.photoFrame.getId());
        assertEquals(R.id.imageView4, row.icon.getId());
    }
}
