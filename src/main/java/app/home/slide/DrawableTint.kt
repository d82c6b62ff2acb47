/*
 * Tints a Drawable with one color or a ColorStateList. It returns a wrapped, mutated drawable so
 * the tint does not spread to other users of the same drawable state. A null drawable or color
 * gives null.
 */
package app.home.slide

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

class DrawableTint {
    companion object Helper {
        fun tint(drawable: Drawable?, color: Int):Drawable? {
            return tintWith(drawable, ColorStateList.valueOf(color))
        }

        fun tintWith(drawable: Drawable?, color: ColorStateList?): Drawable? {
            return if (drawable == null || color == null) null else {
                val mutated = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTintList(mutated, color)
                mutated
            }
        }
    }
}
