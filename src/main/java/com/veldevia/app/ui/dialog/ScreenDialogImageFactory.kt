/*
 * Composes a fixed-size invitation card as a new ARGB_8888 bitmap: a white canvas, a main picture
 * scaled and center-cropped to fill the top band, an optional logo below it, and one or two lines
 * of text to the logo's right. All geometry comes from the singleton's mutable fields, so a change
 * made through setMainImageHeight affects every later call to getCompleteImage. The getters expose
 * the same sizes to callers that need to match this layout.
 */
package com.veldevia.app.ui.dialog

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils

object ScreenDialogImageFactory {
    fun getBackgroundWidth(): Int {
        return backgroundWidth
    }

    fun getBackgroundHeight(): Int {
        return backgroundHeight
    }

    fun getMainImageWidth(): Int {
        return mainImageWidth
    }

    fun getMainImageHeight(): Int {
        return mainImageHeight
    }

    /**
     * Moves the crop's bottom edge and the logo's top edge. The text baselines are measured from
     * backgroundHeight, so they do not move.
     */
    fun setMainImageHeight(mainImageHeight: Int) {
        this.mainImageHeight = mainImageHeight
    }

    fun getDescriptionMarginTop(): Int {
        return descriptionMarginTop
    }

    fun getDescriptionMarginLeft(): Int {
        return descriptionMarginLeft
    }

    fun getDescriptionTextSize(): Int {
        return descriptionTextSize
    }

    fun getNicknameTextSize(): Int {
        return nicknameTextSize
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getCustomImageMarginLeft(): Int {
        return customImageMarginLeft
    }

    fun getCustomImageHeight(): Int {
        return customImageHeight
    }

    fun getCustomImageWidth(): Int {
        return customImageWidth
    }


    /**
     * The card is always 570x828. With the defaults, the 628-pixel main band leaves 200 pixels for
     * the logo row.
     */
    private var backgroundWidth = 570 // 背景宽度
    private var backgroundHeight = 828 // 背景高度

    /**
     * This is copied from backgroundWidth once, when the object is initialized, so the main
     * picture spans the full card width.
     */
    private var mainImageWidth = backgroundWidth // 主图像宽度
    private var mainImageHeight = 628 // 主图像高度
    private var descriptionMarginTop = 20 // 两行文字之间的间距
    private var descriptionMarginLeft = 24 // 主图像底部文字距Logo的左间距
    private var descriptionTextSize = 30 // 文字描述大小
    private var nicknameTextSize = 30 // 昵称文字描述大小
    private val textColor = Color.parseColor("#4a4a4a") // 文字颜色

    /**
     * This is used as the logo's left inset and also as the gap above the logo. With a 120-pixel
     * logo at 628+40, that leaves 828-788 = 40 pixels below it.
     */
    private var customImageMarginLeft = 40 // logo距左间距
    private var customImageHeight = 120 // logo高度
    private var customImageWidth = 120 // logo宽度

    fun getCompleteImage(mainImage: Bitmap?, customImage: Bitmap?, nickname: String): Bitmap {
        val completeImage =
            Bitmap.createBitmap(backgroundWidth, backgroundHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(completeImage)
        canvas.drawColor(Color.WHITE)

        val paint = Paint()
        paint.color = Color.BLACK

        // 处理主图像的缩放
        var mainImageBitmap: Bitmap? = null
        // mainImage must be non-null; the !! throws if it is null.
        val originalWidth = mainImage!!.width
        val originalHeight = mainImage.height

        // 根据宽度比例缩放
        if (originalHeight.toLong() * mainImageWidth >= originalWidth.toLong() * mainImageHeight) {
            val scaledHeight = originalHeight * (mainImageWidth.toFloat() / originalWidth)
            mainImageBitmap = mainImage.let {
                Bitmap.createScaledBitmap(
                    it, mainImageWidth, maxOf(scaledHeight.toInt(), mainImageHeight), false
                )
            }
        } else {
            // Here the source is wider than the band, so it is fitted to the band height. For
            // example, a 1000x1000 source scales to 628x628, and maxOf keeps the width at no less
            // than 570.
            val scaledWidth = originalWidth * (mainImageHeight.toFloat() / originalHeight)
            mainImageBitmap = mainImage.let {
                Bitmap.createScaledBitmap(
                    it, maxOf(scaledWidth.toInt(), mainImageWidth), mainImageHeight, false
                )
            }
        }


        // 计算主图像在背景上的绘制位置，使其居中并且可以从边缘开始显示
        val mainImageSrcRect = Rect()
        val mainImageDstRect = RectF(0f, 0f, mainImageWidth.toFloat(), mainImageHeight.toFloat())

        val scaledWidth = mainImageBitmap!!.width
        val scaledHeight = mainImageBitmap.height

        // 计算绘制区域，以确保不超出图像的边界
        if (scaledWidth == mainImageWidth) {
            val yOffset = (scaledHeight - mainImageHeight) / 2
            mainImageSrcRect.set(0, yOffset, scaledWidth, scaledHeight - yOffset)
        } else {
            val xOffset = (scaledWidth - mainImageWidth) / 2
            mainImageSrcRect.set(xOffset, 0, scaledWidth - xOffset, scaledHeight)
        }
        // 绘制主图像到指定区域
        canvas.drawBitmap(
            mainImageBitmap,
            mainImageSrcRect,
            mainImageDstRect,
            paint
        )

        // 绘制logo
        var customImageX = customImageMarginLeft
        if (customImage != null) {
            val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val customImageY = mainImageHeight + customImageMarginLeft

            // 计算缩放比例
            val scaledWidth = customImageWidth.toFloat() / customImage.width
            val scaledHeight = customImageHeight.toFloat() / customImage.height

            // 创建一个矩阵用于缩放比例
            val scaleMatrix = Matrix()
            scaleMatrix.postScale(scaledWidth, scaledHeight)

            // 创建缩放后的Bitmap
            val scaledBitmap = Bitmap.createBitmap(
                customImage, 0, 0, customImage.width, customImage.height, scaleMatrix, true
            )

            val sourceRect = Rect(0, 0, scaledBitmap.width, scaledBitmap.height)

            // 计算绘制的目标矩形（根据新的宽度和高度）
            val destRect = Rect(
                customImageX,
                customImageY,
                customImageX + scaledBitmap.width,
                customImageY + scaledBitmap.height
            )

            // 在指定位置绘制缩放后的Bitmap
            canvas.drawBitmap(scaledBitmap, sourceRect, destRect, bitmapPaint)
        }

        // 绘制文字到完整图片上
        if (!nickname.contains("老师") && !nickname.contains("校长") && nickname.length <= 6 && nickname.isNotEmpty()) {
            // Text starts at 40+120+24 = 184, just right of the logo slot, even when no logo was
            // drawn.
            customImageX =
                (customImageMarginLeft + customImageWidth + descriptionMarginLeft)
            val mainText = "邀请你加入星河学堂"
            if (!TextUtils.isEmpty(mainText)) {
                val rect = Rect()
                val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                textPaint.textSize = descriptionTextSize.toFloat()
                textPaint.color = textColor
                textPaint.getTextBounds(mainText, 0, mainText.length, rect)
                // Each baseline is measured up from the card's bottom edge using the text's own
                // bounds height h. For example, with h=30: (120-60-20)/2 = 20, plus 40, gives
                // 828-60-8 = 760.
                val textY =
                    backgroundHeight.toFloat() - ((customImageHeight.toFloat() - rect.height()
                        .toFloat() * 2 - descriptionMarginTop.toFloat()) / 2 + customImageMarginLeft
                        .toFloat()) - 8
                canvas.drawText(mainText, customImageX.toFloat(), textY.toFloat(), textPaint)
            }

            // 绘制昵称文字
            val subText: String = nickname
            if (!TextUtils.isEmpty(subText)) {
                val rect = Rect()
                val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                textPaint.color = textColor
                textPaint.textSize = nicknameTextSize.toFloat()
                textPaint.getTextBounds(subText, 0, subText.length, rect)
                // This baseline sits one text height plus descriptionMarginTop above the first
                // line. With h=30 it lands at 760-30-20 = 710, so the nickname appears above the
                // invitation line.
                val textY =
                    backgroundHeight.toFloat() - ((customImageHeight.toFloat() - rect.height()
                        .toFloat() * 2 - descriptionMarginTop.toFloat()) / 2 + customImageMarginLeft
                        .toFloat()) - 8 - rect.height() - descriptionMarginTop.toFloat()
                canvas.drawText(subText, customImageX.toFloat(), textY, textPaint)
            }
        } else {
            customImageX =
                (customImageMarginLeft + customImageWidth + descriptionMarginLeft)
            val mainText = "我邀请你加入星河学堂"
            if (!TextUtils.isEmpty(mainText)) {
                val rect = Rect()
                val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                textPaint.textSize = descriptionTextSize.toFloat()
                textPaint.color = textColor
                textPaint.getTextBounds(mainText, 0, mainText.length, rect)
                // The logo spans 668..788, and its center is 728. Adding h/2 places the baseline
                // at 728+15 = 743 for h=30, which roughly centers the single line on the logo.
                val textY =
                    backgroundHeight.toFloat() - (customImageHeight.toFloat() / 2 - rect.height()
                        .toFloat() / 2 + customImageMarginLeft.toFloat())
                canvas.drawText(mainText, customImageX.toFloat(), textY, textPaint)
            }
        }

        // A new bitmap is returned on every call. The intermediate scaled bitmaps are not recycled
        // here.
        return completeImage
    }
}
