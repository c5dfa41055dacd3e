/*
 * Builds a share poster as a new bitmap as wide as the given image. On a light gray background it
 * stacks, from top to bottom, a white card with a logo and the app name, a white card with the
 * project name, the image at full width, and a white card with a QR code of qrContent and a
 * caption. All band heights are dip sizes added around the image height, so the layout scales with
 * screen density while the width stays the image's own.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import com.obvetro.supervisor.R

fun createShareImageJob(
    image: Bitmap,
    context: Context,
    qrContent: String,
    projectName: String
): Bitmap {
    // Example: say the dip calls give 10, 200, 30 and 180 and the image is 1000 high. Then
    // topBgViewHeight is 220, topInfoViewHeight is 250, the image top is 260, bottomQRViewHeight
    // is 1270 and totalHeight is 1460.
    val width = image.width
    val height = image.height
    // 顶部应用程序信息高度
    val appInfoViewHeight = context.dip(200)
    // 名称区域高度
    val topSpace = context.dip(30)
    // 底部二维码区域
    val bottomQRCodeHeight = context.dip(180)

    // 图片和背景间距
    val imageMargin = context.dip(10).toFloat()
    // 大圆角
    val bigRoundPx = context.dip(12).toFloat()

    // 生成顶部背景高度
    val topBgViewHeight = imageMargin + appInfoViewHeight + imageMargin
    // 名称区域底部位置，有底色
    val topInfoViewHeight = topSpace + topBgViewHeight
    // 图片顶部位置，无底色
    val imageViewHeight = topInfoViewHeight + imageMargin
    // 底部二维码区域顶部位置，有底色
    val bottomQRViewHeight = imageViewHeight + height + imageMargin

    // 重绘的背景木板总高度
    val totalHeight = bottomQRViewHeight + bottomQRCodeHeight + imageMargin
    // 绘制分享大图
    val mShareBitmap = Bitmap.createBitmap(width, totalHeight.toInt(), Bitmap.Config.ARGB_8888)
    // The canvas draws into mShareBitmap, so every draw below ends up in the returned bitmap.
    val canvas = Canvas(mShareBitmap)
    // 背景色泽
    canvas.drawColor(Color.parseColor("#F0F0F0"))
    // 顶部图标
    val waterMarkLogo = BitmapFactory.decodeResource(context.resources, 2131231000)
    // 生成二维码
    val mQrBitmap =
        QRCodeEncoder.syncEncodeQRCode(qrContent, context.dip(100))
    // One white fill paint serves all three cards. With the example sizes, the top card spans 10
    // to 200 and the name card 220 to 250, leaving a gray gap between them.
    val paint = Paint()
    paint.isAntiAlias = true
    paint.color = Color.WHITE
    paint.style = Paint.Style.FILL
    // 生成背景卡片
    canvas.drawRoundRect(
        RectF(
            imageMargin, imageMargin, width - imageMargin,
            appInfoViewHeight.toFloat()
        ), bigRoundPx, bigRoundPx, paint
    )
    // 整体居中显示
    canvas.drawBitmap(
        waterMarkLogo,
        ((width - waterMarkLogo.width) / 2).toFloat(),
        ((appInfoViewHeight - waterMarkLogo.height) / 2).toFloat(), null
    )
    // 应用程序名称
    val appName = context.getText(R.string.app_name).toString()
    // This paint is reused for the app name, the project name and the caption, so each change of
    // textSize carries into the later draws.
    val logTextPaint = Paint()
    // 设置字体等
    logTextPaint.typeface =
        Typeface.create(appName, Typeface.BOLD)
    logTextPaint.isAntiAlias = true
    logTextPaint.color = Color.parseColor("#666666")
    logTextPaint.textSize = context.dip(18).toFloat()
    // Integer division runs before toFloat, so x starts at the logo's left edge. For example,
    // width 1000 and logo width 100 give x 450. The baseline sits 5 dip below the logo's bottom.
    canvas.drawText(
        appName,
        (width / 2 - waterMarkLogo.width / 2).toFloat(),
        (appInfoViewHeight / 2 + waterMarkLogo.height + context.dip(5)).toFloat(),
        logTextPaint
    )
    // 绘制名称区域小白卡
    canvas.drawRoundRect(
        RectF(
            imageMargin, topBgViewHeight,
            width - imageMargin, topInfoViewHeight
        ), bigRoundPx, bigRoundPx, paint
    )
    // 绘制名称
    // 定义文字
    logTextPaint.textSize = context.dip(14).toFloat()
    // This text starts one margin left of the app name, and its baseline sits one margin above the
    // name card's bottom edge.
    canvas.drawText(
        projectName,
        (width / 2 - waterMarkLogo.width / 2 - imageMargin).toFloat(),
        (topInfoViewHeight - imageMargin).toFloat(), logTextPaint
    )
    // 设置作品图片到背景
    canvas.drawBitmap(image, 0f, imageViewHeight, null)
    // 底部二维码视图
    canvas.drawRoundRect(
        RectF(
            imageMargin, bottomQRViewHeight,
            width - imageMargin, bottomQRViewHeight + bottomQRCodeHeight
        ), bigRoundPx, bigRoundPx, paint
    )
    // 二维码放到底部中间
    canvas.drawBitmap(
        mQrBitmap, (width / 2 - mQrBitmap.width / 2 + imageMargin).toFloat(),
        bottomQRViewHeight + context.dip(25), null
    )
    // 长按二维码
    canvas.drawText(
        "长按二维码，查看更多检查",
        width / 2 / 2f, bottomQRViewHeight + context.dip(25) + imageMargin + imageMargin + mQrBitmap.height + imageMargin, logTextPaint.apply {
            // apply changes the shared paint in place and returns it, so the caption is drawn at
            // 18 sp at x equal to a quarter of the width, for example 250 for width 1000.
            textSize = context.sp(18).toFloat()
        }
    )

    return mShareBitmap
}
