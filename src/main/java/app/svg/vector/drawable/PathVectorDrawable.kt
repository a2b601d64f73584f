/*
 * Parses a vector drawable's XML resource once, in the constructor, and keeps the viewport size
 * along with each path's name, colours and stroke width. Callers find a path by name with findPath
 * and change its colours. draw then scales the viewport to fit the bounds and paints every path in
 * file order with one shared Paint, so a colour filter set on the drawable applies to all of them.
 */
package app.svg.vector.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser

/**
 * A vector drawable whose paths can be coloured one by one, found by their android:name. It has no
 * size of its own and fills its bounds, keeping the viewport's proportions.
 */
class PathVectorDrawable(context: Context?, @DrawableRes drawableRes: Int) : Drawable() {
    /**
     * A parsed path and its colours; a colour of 0 means that part of the path is not drawn.
     */
    class VectorPath(val name: String?, val path: Path) {
        @ColorInt
        var fillColor = 0
            private set
        @ColorInt
        var strokeColor = 0
            private set
        var strokeWidth = 0f

        fun setFillColor(@ColorInt color: Int) {
            fillColor = color
        }

        fun setStrokeColor(@ColorInt color: Int) {
            strokeColor = color
        }
    }

    private val paths = ArrayList<VectorPath>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewportWidth = 1f
    private var viewportHeight = 1f

    init {
        // The context must not be null; use closes the XML parser once parsing ends.
        context!!.resources.getXml(drawableRes).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags are acted on, and among them only vector and path; every other
                // event and tag is skipped.
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "vector" -> {
                        // A missing viewport attribute falls back to 1, so the scale in draw never
                        // divides by zero in that case.
                        viewportWidth = parser.getAttributeFloatValue(ANDROID, "viewportWidth", 1f)
                        viewportHeight = parser.getAttributeFloatValue(ANDROID, "viewportHeight", 1f)
                    }
                    "path" -> {
                        val path = PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData"))
                        paths.add(VectorPath(parser.getAttributeValue(ANDROID, "name"), path).apply {
                            // A missing colour or width attribute gives 0, which draw treats as
                            // nothing to paint.
                            setFillColor(parser.getAttributeIntValue(ANDROID, "fillColor", 0))
                            setStrokeColor(parser.getAttributeIntValue(ANDROID, "strokeColor", 0))
                            strokeWidth = parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0f)
                        })
                    }
                }
            }
        }
    }

    /**
     * Returns the first path with that name, or null when none has it.
     */
    fun findPath(name: String): VectorPath? = paths.firstOrNull { it.name == name }

    override fun draw(canvas: Canvas) {
        // The scale fits the whole viewport inside the bounds: bounds of 200×100 with a 24×24
        // viewport give min(8.33, 4.17), which is 4.17.
        val scale = minOf(bounds.width() / viewportWidth, bounds.height() / viewportHeight)
        canvas.save()
        // Centres the scaled viewport; in the example it is about 100 wide, so x shifts by (200 −
        // 100) / 2, which is 50.
        canvas.translate(bounds.left + (bounds.width() - viewportWidth * scale) / 2, bounds.top + (bounds.height() - viewportHeight * scale) / 2)
        // The canvas is scaled rather than the paths, so stroke widths are in viewport units.
        canvas.scale(scale, scale)
        paths.forEach {
            // The fill is drawn before the stroke, so the outline stays on top.
            if (it.fillColor != 0) {
                paint.style = Paint.Style.FILL
                paint.color = it.fillColor
                canvas.drawPath(it.path, paint)
            }
            // A stroke is drawn only when it has both a colour and a positive width.
            if (it.strokeColor != 0 && it.strokeWidth > 0) {
                paint.style = Paint.Style.STROKE
                paint.color = it.strokeColor
                paint.strokeWidth = it.strokeWidth
                canvas.drawPath(it.path, paint)
            }
        }
        // Restoring keeps the translate and scale from carrying over to whatever the canvas draws
        // next.
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Always reports translucent, so the system never treats the bounds as fully covered.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        /**
         * The namespace of the android: attributes in the vector XML.
         */
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
