/*
 * Reads a dimension resource as a float pixel value for the context's display metrics.
 */
package sollania.timelinechart.horizontaltimeline.newtimeline.view.tools

import android.content.Context
import android.support.annotation.DimenRes

fun getDimension(context: Context, @DimenRes dimenId: Int) = context.resources.getDimension(dimenId)
