/*
 * Builds a 750×1160 daily sign card bitmap from a photo, an optional description, the current
 * date, a nickname and an optional small image. getCompleteImage paints everything onto one Canvas
 * in a fixed order. First come the white frame and the inner panel, then the photo scaled and
 * center-cropped into the top square, then the wrapped description under it. After that it draws
 * the date block bottom-left and the nickname bottom-right on a shared baseline, and last the
 * small image boxed above the nickname. Positions come from the object's size constants plus a few
 * literal offsets, and the two private helpers format the date parts.
 */
package com.veldevia.app.ui.daysign

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import java.util.Calendar
import java.util.Locale

object DaySignImageFactory {
    val backgroundWidth = 750
    val backgroundHeight = 1160
    val borderPadding = 10
    val mainImageWidth = backgroundWidth - borderPadding
    /**
     * The only var among the layout values. getCompleteImage reads it as a scaling target, the
     * crop span, the destination bottom and the description offset, so assigning it changes all of
     * these in later calls.
     */
    var mainImageHeight = mainImageWidth
    val descriptionMarginTop = 28
    val descriptionMarginLeft = 28
    val descriptionTextSize = 36
    val dayTextSize = 76
    val weekTextSize = 18
    val nicknameTextSize = 26
    val textColor = Color.parseColor("#4a4a4a")
    val customImageBackgroundWidth = 140
    val customImageBackgroundHeight = 140
    /**
     * The small image is 12 pixels smaller than its 140-pixel white box, which leaves a 6-pixel
     * frame on each side.
     */
    val customImageHeight = customImageBackgroundHeight - 12
    val customImageWidth = customImageBackgroundWidth - 12


    /**
     * Returns a new bitmap for the caller. mainImage and customImage are only read; the
     * intermediate bitmaps made from them are recycled right after drawing. The date is taken from
     * the current moment on each call.
     */
    fun getCompleteImage(mainImage: Bitmap, customImage: Bitmap?, description: String?, nickname: String): Bitmap {
        //图片底布
        val bitmap = Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        var paint = Paint()
        paint.color = Color.parseColor("#f7f9fd")
        // Leaves a 10-pixel white frame around the panel, which spans 10..740 horizontally and
        // 10..1150 vertically.
        canvas.drawRect(
            borderPadding.toFloat(),
            borderPadding.toFloat(),
            (backgroundWidth - borderPadding).toFloat(),
            (backgroundHeight - borderPadding).toFloat(),
            paint
        )
        paint = Paint()
        paint.color = Color.BLACK

        // These locals shadow the object's fields of the same names, which is why the target sizes
        // below are qualified with DaySignImageFactory.
        val mainImageWidth = mainImage.width
        val mainImageHeight = mainImage.height
        val modifiedMainImage: Bitmap

        // Portrait photos are scaled to 740 wide and all others, square included, to 740 tall,
        // keeping the aspect ratio. For example, 1000×2000 becomes 740×1480 and 2000×1000 becomes
        // 1480×740, so the result covers the square on both axes before cropping.
        if (mainImageHeight > mainImageWidth) {
            val aspectRatio = DaySignImageFactory.mainImageWidth.toFloat() / mainImageWidth.toFloat()
            val scaledImageHeight = mainImageHeight * aspectRatio
            modifiedMainImage = Bitmap.createScaledBitmap(
                mainImage,
                DaySignImageFactory.mainImageWidth,
                scaledImageHeight.toInt(),
                false
            )
        } else {
            val aspectRatio = DaySignImageFactory.mainImageHeight.toFloat() / mainImageHeight.toFloat()
            val scaledImageWidth = mainImageWidth * aspectRatio
            modifiedMainImage = Bitmap.createScaledBitmap(
                mainImage,
                scaledImageWidth.toInt(),
                DaySignImageFactory.mainImageHeight,
                false
            )
        }

        val modifiedMainImageWidth = modifiedMainImage.width
        val modifiedMainImageHeight = modifiedMainImage.height
        val src = Rect()
        // drawBitmap stretches the src rectangle to fit this destination, which runs from 10 to
        // 740 on each axis.
        val dst = RectF(
            borderPadding.toFloat(), borderPadding.toFloat(), DaySignImageFactory.mainImageWidth.toFloat(), DaySignImageFactory.mainImageHeight.toFloat()
        )
        // Center-crops the long side to 740. For 740×1480 the margin is (1480-740)/2 = 370, giving
        // src rows 370..1110; a 740×740 image gets a zero margin.
        if (modifiedMainImageHeight > modifiedMainImageWidth) {
            val marginHeight = (modifiedMainImageHeight - DaySignImageFactory.mainImageHeight) / 2
            src.set(0, marginHeight, modifiedMainImageWidth, modifiedMainImageHeight - marginHeight)
        } else {
            val marginWidth = (modifiedMainImageWidth - DaySignImageFactory.mainImageWidth) / 2
            src.set(marginWidth, 0, modifiedMainImageWidth - marginWidth, modifiedMainImageHeight)
        }
        canvas.drawBitmap(modifiedMainImage, src, dst, paint)
        // createScaledBitmap can hand back the input itself when no resize is needed, so only a
        // distinct copy is recycled and the caller's bitmap stays usable.
        if (modifiedMainImage !== mainImage) modifiedMainImage.recycle()

        //描述文本
        if (!TextUtils.isEmpty(description)) {
            // Skipped for null or empty text. save/restore limits the translate to the
            // description, so later drawing uses absolute coordinates.
            canvas.save()
            val tp = TextPaint(Paint.ANTI_ALIAS_FLAG)
            tp.textSize = descriptionTextSize.toFloat()
            tp.color = textColor
            // Wraps within 712 pixels (740 minus the 28 left margin) with 1.2 line spacing, and
            // the text's top-left lands at (28, 768), just under the photo square.
            val staticLayout = StaticLayout(description, tp, DaySignImageFactory.mainImageWidth - descriptionMarginLeft, Layout.Alignment.ALIGN_NORMAL, 1.2f, 1f, true)
            val x = descriptionMarginLeft.toFloat()
            val y = descriptionMarginTop + DaySignImageFactory.mainImageHeight.toFloat()
            canvas.translate(x, y)
            staticLayout.draw(canvas)
            canvas.restore()
        }

        // current time
        val c = Calendar.getInstance(Locale.CHINA)
        val day = getNumberStr(c[Calendar.DAY_OF_MONTH])
        // Calendar.MONTH is zero-based, hence +1. getNumberStr zero-pads the day and month, so 7
        // becomes "07".
        val month = getNumberStr(c[Calendar.MONTH] + 1)
        val year = getNumberStr(c[Calendar.YEAR])
        val week = getChineseWeek(c[Calendar.DAY_OF_WEEK])
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = dayTextSize.toFloat()
        paint.color = textColor
        val rect = Rect()
        // rect receives the day digits' bounds, which place the slash, the weekday and month/year
        // lines and the spaced caption.
        paint.getTextBounds(day, 0, day.length, rect)
        val dayX = descriptionMarginLeft.toFloat()
        // Baseline shared by the day, the month/year line and the nickname: 1160 - 10 - 28 = 1122.
        val dayY = (backgroundHeight - borderPadding - descriptionMarginLeft).toFloat()
        canvas.drawText(day, dayX, dayY, paint)

        // The diagonal stroke starts 12 pixels right of the day digits at the baseline, then goes
        // 26 to the right while rising by the digits' height.
        val lineStartX = rect.width() + dayX + 12f
        val lineStartY = dayY
        val lineEndX = lineStartX + 26
        val lineEndY = lineStartY - rect.height()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.strokeWidth = 2f
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint)

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = weekTextSize.toFloat()
        // The weekday line's baseline sits one weekday-glyph height below the stroke's top end, so
        // its top aligns near there; month/year shares the day baseline.
        canvas.drawText("星期  $week", lineEndX + 12f, lineEndY + (Rect().apply { paint.getTextBounds(week, 0, week.length, this) }).height(), paint)
        canvas.drawText("$month/$year", lineEndX + 12f, lineStartY, paint)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = 12f
        // A 12-pixel caption placed 16 pixels above the top of the day digits.
        canvas.drawText("D     A     T     E", dayX + 5, lineStartY - rect.height() - 16, paint)
        val nicknameRect = Rect()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = nicknameTextSize.toFloat()
        paint.getTextBounds(nickname, 0, nickname.length, nicknameRect)
        // Right-aligns the nickname by subtracting its measured width from 708 (750 - 10 - 28),
        // then 4 more.
        val nicknameStartX: Int =
            backgroundWidth - borderPadding - descriptionMarginLeft - nicknameRect.width() - 4
        val nicknameY = dayY
        canvas.drawText(nickname, nicknameStartX.toFloat(), nicknameY, paint)

        //自定义的图片
        if (customImage != null) {
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            // The 140-pixel white box spans x 572..712, and its bottom sits 22 pixels above the
            // top of the nickname text (y + 140 = dayY - nickname height - 22).
            val customImageBackgroundX = backgroundWidth -
                    descriptionMarginLeft - borderPadding - customImageBackgroundWidth
            val customImageBackgroundY = dayY -
                    nicknameRect.height() - 22 - customImageBackgroundWidth
            canvas.drawRect(
                customImageBackgroundX.toFloat(),
                customImageBackgroundY.toFloat(),
                customImageBackgroundX.toFloat() + customImageBackgroundWidth,
                customImageBackgroundY.toFloat() + customImageBackgroundHeight,
                paint
            )
            paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val customImagePaddingX: Int = (customImageBackgroundWidth - customImageWidth) / 2
            val customImagePaddingY: Int = (customImageBackgroundHeight - customImageHeight) / 2
            val customImageX = customImageBackgroundX + customImagePaddingX
            val customImageY = customImageBackgroundY + customImagePaddingY
            // The matrix scales the image to about 128×128 whatever its aspect ratio, with
            // filtering on, and the (140-128)/2 = 6 padding centers it in the box.
            val scaleWidth = customImageWidth.toFloat() / customImage.width
            val scaleHeight = customImageHeight.toFloat() / customImage.height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            val customImageTemp = Bitmap.createBitmap(customImage, 0, 0, customImage.width, customImage.height, matrix, true)
            val src2 = Rect(0, 0, customImageTemp.width, customImageTemp.height)
            val dst2 = Rect(
                customImageX,
                customImageY.toInt(), customImageX + customImageTemp.width,
                (customImageY + customImageTemp.height).toFloat().toInt()
            )
            canvas.drawBitmap(customImageTemp, src2, dst2, paint)
            // As with the photo, only a newly created bitmap is recycled, never customImage
            // itself.
            if (customImageTemp !== customImage) customImageTemp.recycle()
        }
        return bitmap
    }

    /**
     * Pads a one-character number with a leading zero; longer ones are returned unchanged.
     */
    private fun getNumberStr(number: Int): String =
        if (number.toString().length < 2) "0$number" else number.toString()

    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to the Chinese
     * weekday character printed after the "星期" prefix. Any other value yields an empty string.
     */
    private fun getChineseWeek(week: Int): String {
        return when (week) {
            1 -> "日"
            2 -> "一"
            3 -> "二"
            4 -> "三"
            5 -> "四"
            6 -> "五"
            7 -> "六"
            else -> ""
        }
    }
}
