package com.vallator.dvr.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;

import dvr.vallator.com.ait_wifi_lib.config.CameraCommand;

public class QRCodeActivity extends BaseActivity {


    private String imei;
    private String iccid;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.xhf_qrcode);
        // getStringExtra gives null when an extra is missing; that null is passed on unchanged in
        // initView().
        imei = getIntent().getStringExtra("imei");
        iccid = getIntent().getStringExtra("iccid");
    }

    private Bitmap imeiBitmap;
    private Bitmap iccidBitmap;
    private Bitmap logoBitmap;

    @Override
    protected void initView() {
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Width and height come from the same b(this, 200.0F) call, so each code image is square.
        imeiBitmap = com.uuzuche.lib_zxing.activity.b.a(imei,
                com.lcodecore.tkrefreshlayout.i.a.b(this, 200.0F),
                com.lcodecore.tkrefreshlayout.i.a.b(this, 200.0F), logoBitmap);
        ivMieiCode.setImageBitmap(imeiBitmap);

        iccidBitmap = com.uuzuche.lib_zxing.activity.b.a(iccid,
                com.lcodecore.tkrefreshlayout.i.a.b(this, 200.0F),
                com.lcodecore.tkrefreshlayout.i.a.b(this, 200.0F), logoBitmap);
        ivIccidCode.setImageBitmap(iccidBitmap);

        CameraCommand cameraCommand = new CameraCommand(this);
        // The third image is loaded over HTTP from the address getCameraIp() returns, not from the
        // intent extras.
        String iqqq = "http://" + cameraCommand.getCameraIp() + "/QR_small_routine.bmp";
        Glide.with(this).asBitmap().load(iqqq).into(iv_qr);
    }

    @Override
    protected void initListener() {

    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_miei_code)
    ImageView ivMieiCode;
    @BindView(R.id.iv_iccid_code)
    ImageView ivIccidCode;
    @BindView(R.id.iv_qr)
    ImageView iv_qr;

    @BindView(R.id.tv_iccid)
    TextView tv_iccid;
    @BindView(R.id.tv_imei)
    TextView tv_imei;

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Null check lets onDestroy run even if initView() never created the bitmaps.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Only bitmaps this activity created are recycled; the one loaded into iv_qr stays with Glide.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmap(imeiBitmap);
        recycleBitmap(iccidBitmap);
        recycleBitmap(logoBitmap);
    }
}
