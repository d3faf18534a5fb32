/*
 * Shared screen helpers, stateless except for the dark-mode choice. That choice is kept in
 * MobileConfig as an enum ordinal, read back by getDarkModePreference and turned into an
 * AppCompatDelegate mode by getNightMode. setDarkModePreference writes the choice and applies that
 * mode at once. The bitmap helpers return new ARGB_8888 bitmaps. The tint helpers resolve a colour
 * resource and write it onto drawables, compound drawables or menu titles.
 */
package com.evrizo.mobile.android.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.evrizo.mobile.android.MobileConfig

/** Colour, bitmap, tint, animation and dark-mode helpers shared by the screens. */
object UiUtils {

    /**
     * Uses relative luminance on a 0 to 1 scale. Mid grey 0x808080 comes to about 0.22, so it
     * counts as dark, and only quite light colours reach 0.5.
     */
    @JvmStatic
    fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int {
        // The attribute is resolved with references followed. If it points at a colour resource,
        // resourceId is set and that colour is loaded. Otherwise data holds the literal colour. An
        // unresolved attribute leaves both at zero, so 0 is returned.
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The bitmap cropped to a circle of its smaller side. */
    @JvmStatic
    fun toCircleBitmap(bitmap: Bitmap): Bitmap {
        // The shift centres the square on the source. For a 200x100 bitmap, size is 100 and the
        // shader is moved by -50, 0, so the middle 100x100 is what the circle of radius 50 shows.
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(android.graphics.Matrix().apply {
                setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
            })
        }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }

    @JvmStatic
    fun drawableToBitmap(context: Context, resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        // Drawables with no intrinsic size, such as plain colours, report -1. They are drawn into
        // a 1x1 bitmap, because a bitmap cannot have zero size.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getDarkModePreference(): MobileConfig.DarkModePreference {
        val stored = MobileConfig.getInstance().getInt(MobileConfig.Keys.DarkMode, 0)
        // The stored value is an ordinal. A missing key reads as 0, and any ordinal outside the
        // three constants falls back to SYSTEM_DEFAULT. Reordering the enum changes what stored
        // values mean.
        return MobileConfig.DarkModePreference.values().getOrElse(stored) { MobileConfig.DarkModePreference.SYSTEM_DEFAULT }
    }

    @JvmStatic
    fun setDarkModePreference(preference: MobileConfig.DarkModePreference) {
        MobileConfig.getInstance().putInt(MobileConfig.Keys.DarkMode, preference.ordinal)
        // Reads the value just written, so the mode applied always matches what is stored.
        AppCompatDelegate.setDefaultNightMode(getNightMode())
    }

    /** The AppCompatDelegate night mode for the stored preference. */
    @JvmStatic
    fun getNightMode(): Int = when (getDarkModePreference()) {
        MobileConfig.DarkModePreference.LIGHT_MODE -> AppCompatDelegate.MODE_NIGHT_NO
        MobileConfig.DarkModePreference.DARK_MODE -> AppCompatDelegate.MODE_NIGHT_YES
        MobileConfig.DarkModePreference.SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    /**
     * Only the night bits of uiMode are compared, so an undefined night mode counts as not dark.
     */
    @JvmStatic
    fun isDarkModeActive(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * An animator of the view's layout height from one value to the other. Callers add their
     * listeners and start it when the view is to grow or shrink.
     */
    @JvmStatic
    fun animateLayoutHeight(view: View, from: Int, to: Int): ValueAnimator {
        // Each frame writes the height into the existing layout params. The requestLayout call is
        // what makes the new height take effect. The view must already have layout params when the
        // animator runs.
        val animator = ValueAnimator.ofInt(from, to)
        animator.addUpdateListener {
            view.layoutParams.height = it.animatedValue as Int
            view.requestLayout()
        }
        return animator
    }

    @JvmStatic
    fun createFadeInAnimation(durationMillis: Int): Animation =
        AlphaAnimation(0f, 1f).apply { duration = durationMillis.toLong() }

    /**
     * fillAfter is left unset, so the view returns to full alpha when the animation ends unless
     * the caller hides it.
     */
    @JvmStatic
    fun createFadeOutAnimation(durationMillis: Int): Animation =
        AlphaAnimation(1f, 0f).apply { duration = durationMillis.toLong() }

    @JvmStatic
    fun tintDrawable(context: Context, drawable: Drawable?, colorRes: Int) {
        if (drawable != null) {
            // The wrapped drawable is mutated so the tint stays on this instance and is not shared
            // with other users of the same resource.
            DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), ContextCompat.getColor(context, colorRes))
        }
    }

    @JvmStatic
    fun tintCompoundDrawables(textView: TextView, colorRes: Int) {
        // A single-colour tint list, used for every state.
        TextViewCompat.setCompoundDrawableTintList(textView,
            ColorStateList.valueOf(ContextCompat.getColor(textView.context, colorRes)))
    }

    @JvmStatic
    fun tintMenuIcons(context: Context, menu: Menu, colorRes: Int) {
        // Items without an icon give a null drawable, which tintDrawable skips.
        for (i in 0 until menu.size()) {
            tintDrawable(context, menu.getItem(i).icon, colorRes)
        }
    }

    @JvmStatic
    fun tintMenuItemTitle(context: Context, item: MenuItem?, colorRes: Int) {
        if (item != null) {
            setTitleColor(item, ContextCompat.getColor(context, colorRes))
        }
    }

    /** Gives every item title of the menu the theme's primary text colour. */
    @JvmStatic
    fun tintPopupMenuTitles(context: Context, menu: Menu) {
        val color = getThemeColor(context, android.R.attr.textColorPrimary)
        for (i in 0 until menu.size()) {
            setTitleColor(menu.getItem(i), color)
        }
    }

    private fun setTitleColor(item: MenuItem, color: Int) {
        // Returns without change when the item has no title. The span covers the whole title.
        val title = SpannableString(item.title ?: return)
        title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        item.title = title
    }
}
