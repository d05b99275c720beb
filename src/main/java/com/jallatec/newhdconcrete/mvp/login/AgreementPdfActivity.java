/*
 * Shows one of two agreement PDFs, chosen by the "Type" intent extra: 1 picks the user service
 * agreement file and 2 the privacy policy. Each path comes from FileUtil.getDownloadPath, and the
 * file is loaded into the PDFView only if it already exists as a regular file.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.barteksc.pdfviewer.PDFView;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.utils.FileUtil;
import com.jallatec.newhdconcrete.utils.Toa;

import java.io.File;

public class AgreementPdfActivity extends BaseAppCompatActivity {

    private String DownLoadUrl;
    private File destFile;

    private PDFView pdfView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("Type",0);
        if (type == 1){
            setContentView(R.layout.activity_agreement,"用户服务协议");
            DownLoadUrl = FileUtil.getDownloadPath("yfxy.pdf");
        }else if (type == 2){
            setContentView(R.layout.activity_agreement,"隐私政策");
            DownLoadUrl = FileUtil.getDownloadPath("yszc.pdf");
        }

        destFile = new File(DownLoadUrl);
        pdfView = findViewById(R.id.pdfView);
        runOnUiThread(()->{
            // A missing path or a path that is not a regular file leaves the viewer empty, and a
            // load error only shows a short toast.
            if (destFile.exists() && destFile.isFile()){
                pdfView.fromFile(destFile).onError(t -> {
                    Toa.showShort("加载失败");
                }).load();
            }
        });

    }
}
