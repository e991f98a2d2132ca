/*
 * Small drawing helpers that load drawables through the support library and draw a drawable at its
 * intrinsic size in the middle of a canvas.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

fun getDrawable(context: Context, @DrawableRes drawableId: Int) = ContextCompat.getDrawable(context, drawableId)

fun getVectorDrawable(context: Context, @DrawableRes drawableId: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(context, drawableId)

    if (Build.VERSION.SDK_INT < 21) {
        DrawableCompat.wrap(drawable as Drawable).mutate()
    }

    return drawable
}

fun drawCenteredOn(canvas: Canvas, drawable: Drawable) {
    // The halves use integer division, so odd sizes lose a pixel: a 100-wide canvas and a 25-wide
    // drawable give left 38 and right 62, a 24-pixel box.
    val left = canvas.width / 2 - drawable.intrinsicWidth / 2
    val right = canvas.width / 2 + drawable.intrinsicWidth / 2
    val top = canvas.height / 2 - drawable.intrinsicHeight / 2
    val bottom = canvas.height / 2 + drawable.intrinsicHeight / 2
    drawable.setBounds(left, top, right, bottom)
    drawable.draw(canvas)
}
