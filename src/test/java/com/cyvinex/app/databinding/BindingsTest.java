/*
 * Checks generated view bindings through reflection. inflate must wire every public view field
 * into the inflated tree, and bind must fail with a message naming the first required view it
 * cannot find.
 */
package com.cyvinex.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class BindingsTest extends AppTestBase {
    /** Each binding with the first view that its bind looks up. */
    private static final Object[][] BINDINGS = {
            {MainTabActivityBinding.class, R.id.id_content},
            {NAlertDialogBinding.class, R.id.btn_negative},
            {NDialogItemBinding.class, R.id.tv_del},
            {NProgressBinding.class, R.id.tv_msg},
            {NotificationCusNotifBinding.class, R.id.m_icon},
            {PayResultBinding.class, R.id.title}};

    @Test
    public void inflateReturnsEveryTypedViewOfItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        for (Object[] row : BINDINGS) {
            Class<?> type = (Class<?>) row[0];
            // Calls the static inflate(LayoutInflater) that each binding class declares; the
            // receiver is null because the method is static.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            for (Field field : type.getFields()) {
                View view = (View) field.get(binding);
                // getRootView climbs to the topmost parent, so every field must sit inside the
                // tree whose root the binding returns.
                assertSame(type.getSimpleName() + "." + field.getName(), binding.getRoot(), view.getRootView());
            }
        }
    }

    @Test
    public void bindNamesTheFirstMissingView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        for (Object[] row : BINDINGS) {
            Class<?> type = (Class<?>) row[0];
            int id = (Integer) row[1];
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = binding.getRoot();
            // Clearing this id leaves the view in place but hides it from bind's lookup by id.
            root.findViewById(id).setId(View.NO_ID);
            try {
                type.getMethod("bind", View.class).invoke(null, root);
                fail(type.getSimpleName());
            } catch (InvocationTargetException e) {
                // The expected text is the fixed prefix followed by the view's full resource name.
                assertEquals("Missing required view with ID: " + app.getResources().getResourceName(id),
                        e.getCause().getMessage());
            }
        }
    }
}
