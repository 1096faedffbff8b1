// Stand-in for the waveform view of the audiowave library, which no registry here serves: it
// reduces the raw bytes to bar heights and draws them, the played part in another colour.
package rm.com.audiowave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class AudioWaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    private var chunks = FloatArray(0)

    /** Played part, from 0 to 100. */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    fun setRawData(data: ByteArray, callback: () -> Unit = {}) {
        val size = minOf(CHUNKS, data.size)
        chunks = FloatArray(size) { i ->
            val from = i * data.size / size
            val to = (i + 1) * data.size / size
            (from until to).maxOf { abs(data[it].toInt()) } / 128f
        }
        invalidate()
        callback()
    }

    override fun onDraw(canvas: Canvas) {
        val step = width.toFloat() / maxOf(chunks.size, 1)
        chunks.forEachIndexed { i, chunk ->
            paint.color = if (i * 100f < progress * chunks.size) Color.rgb(255, 87, 34) else Color.GRAY
            val bar = maxOf(chunk * height, 2f)
            canvas.drawRect(i * step, (height - bar) / 2, i * step + step * 0.6f, (height + bar) / 2, paint)
        }
    }

    private companion object {
        const val CHUNKS = 64
    }
}
