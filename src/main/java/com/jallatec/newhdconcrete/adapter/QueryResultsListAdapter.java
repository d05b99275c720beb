/*
 * Binds a list of searched video records to rows inflated from item_query_results_list. Each row
 * shows the vehicle certid, a channel label, start and end times, a readable file size and a
 * download-state label. The list given to the constructor is kept by reference and read again on
 * every bind, so callers change that list and then notify the adapter. Taps on the download and
 * play buttons go to one OnItemWidgetsClickListener set through setListener, along with the row's
 * position. getChannelName and changeByte2MB turn raw numbers into display text.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.SeachedVideoResults;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class QueryResultsListAdapter extends BaseListAdapter {

    /**
     * Stored as passed in, not copied. It may be null, and getDataCount treats null as an empty
     * list.
     */
    private List<SeachedVideoResults> results;
    /**
     * Null until setListener is called. Each click handler reads this field when the tap happens,
     * so a listener set after binding still receives taps.
     */
    private OnItemWidgetsClickListener listener;
    public QueryResultsListAdapter(List<SeachedVideoResults> results){
        this.results = results;
    }

    @Override
    protected int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return results != null ? results.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        // All rows share view type 0, so onCreateNormalViewHolder always inflates the same layout.
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public boolean isSectionHeader(int sectionPosition) {
        // No position is ever a section header, so every row is a plain data row.
        return false;
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row its parent's layout params
        // without adding it to the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_results_list, parent, false);
        return new QueryResultsListAdapter.ItemViewHolder(itemView);

    }

    public class ItemViewHolder extends BaseViewHolder {

        /**
         * Looked up once per holder so that each bind reuses these references instead of searching
         * the view tree again.
         */
        TextView tvCertid, tvMsg, startTimeTv, endTimeTv, videoSizeTv, tvDownload, tvRealTimePlay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCertid = itemView.findViewById(R.id.tv_car_certid);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            startTimeTv = itemView.findViewById(R.id.start_time_tv);
            endTimeTv = itemView.findViewById(R.id.end_time_tv);
            videoSizeTv = itemView.findViewById(R.id.video_size_tv);
            tvDownload = itemView.findViewById(R.id.tv_download);
            tvRealTimePlay = itemView.findViewById(R.id.tv_real_time_play);
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onBindViewHolder(final int position) {
            // Reads the adapter's current list at bind time. A null entry returns before any view
            // or listener is touched.
            final SeachedVideoResults searchResults = QueryResultsListAdapter.this.results.get(position);
            if (searchResults == null) return;

            // The listeners are replaced on every bind, so a recycled holder always reports the
            // position passed to its latest bind, not one looked up at click time.
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDownloadClick(position,v);
                    }
                }
            });
            tvRealTimePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onPlayClick(position, v);
                    }
                }
            });

            // getChannelName returns an empty string for numbers outside 1 to 12, and the check
            // below then shows a dash.
            String channelIds = getChannelName(searchResults.getCameraids());
            String fileSize = changeByte2MB(searchResults.getFilesize());
            String batchNo = searchResults.getBatchNo();
            String uploadResult = getState(searchResults.getUploadResult());
            String startTime = searchResults.getBeginTime();
            String endTime = searchResults.getEndTime();
            String certid = searchResults.getCertid();

            int downloadState = searchResults.getDownloadState();

            // Each field sets text in both branches, so a recycled row never keeps an earlier
            // record's value. Empty values become a dash.
            if(!TextUtils.isEmpty(channelIds)){
                tvMsg.setText("(" + channelIds + ")");
            }else {
                tvMsg.setText("-");
            }

            if(!TextUtils.isEmpty(certid)){
                tvCertid.setText(certid);
            }else {
                tvCertid.setText("-");
            }

            if(!TextUtils.isEmpty(startTime)){
                startTimeTv.setText("开始时间：" + startTime);
            }else{
                startTimeTv.setText("开始时间：-");
            }

            if(!TextUtils.isEmpty(endTime)){
                endTimeTv.setText("结束时间：" + endTime);
            }else{
                endTimeTv.setText("结束时间：-");
            }

            if(!TextUtils.isEmpty(fileSize)){
                videoSizeTv.setText("大小：" + fileSize);
            }else{
                videoSizeTv.setText("大小：-");
            }

            // States 0 to 3 show download, downloading, downloaded and failed. Any other value
            // sets nothing, so the label keeps the text from the holder's previous bind.
            if(downloadState == 0){
                tvDownload.setText("下载");
            }else if(downloadState == 1){
                tvDownload.setText("下载中");
            }
            else if(downloadState == 2){
                tvDownload.setText("已下载");
            }
            else if(downloadState == 3){
                tvDownload.setText("下载失败");
            }
        }
    }

    /**
     * Maps channel numbers 1 through 12 to Chinese channel labels. Zero, negative and larger
     * numbers all map to an empty string.
     */
    private String getChannelName(int channelID){
        switch (channelID){
            case 1:
                return "通道一";
            case 2:
                return "通道二";
            case 3:
                return "通道三";
            case 4:
                return "通道四";
            case 5:
                return "通道五";
            case 6:
                return "通道六";
            case 7:
                return "通道七";
            case 8:
                return "通道八";
            case 9:
                return "通道九";
            case 10:
                return "通道十";
            case 11:
                return "通道十一";
            case 12:
                return "通道十二";
            default:
                return "";
        }
    }

    /**
     *  0 成功，1失败，2未知
     */
    private  String getState(String state){
        // Only the codes "0", "1" and "2" get labels (success, failure, unknown). Any other code
        // gives an empty string.
        switch (state){
            case "0": return "成功";
            case "1": return "失败";
            case "2": return "未知";
            default: return "";
        }
    }

    /**
     * 将字节数转换为带单位（GB、MB、KB、Byte）的字符串
     */
    private  String changeByte2MB(Long filesize) {
        String s = "";
        DecimalFormat df = new DecimalFormat("0.00");
        // Picks the largest unit of which the size holds at least one whole unit. The test uses
        // long division and the text uses float division with two decimals. For example, 1536
        // gives 1536/1024 = 1, so the result is "1.50KB", and 5242880 gives "5.00MB". The GB
        // divisor 1024*1024*1024 is computed as an int, equals 1073741824 and still fits.
        if (filesize / (1024 * 1024 * 1024) >= 1) {
            s = df.format(((float) filesize / (1024 * 1024 * 1024))) + "GB";
        } else if (filesize / (1024 * 1024) >= 1) {
            s = df.format(((float) filesize / (1024 * 1024))) + "MB";
        } else if (filesize / (1024) >= 1) {
            s = df.format(((float) filesize / (1024))) + "KB";
        } else {
            // Sizes under 1024 are shown unscaled as a whole number, for example "512Byte".
            s = filesize + "Byte";
        }
        return s;
    }


    /**
     * Receives the bound row position and the tapped view for the row's download and play buttons.
     */
    public interface OnItemWidgetsClickListener {
        void onDownloadClick(int position, View view);

        void onPlayClick(int position, View view);
    }

    public OnItemWidgetsClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }
}
