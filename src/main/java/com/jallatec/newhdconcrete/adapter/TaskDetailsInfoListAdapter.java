/*
 * Shows a vertical timeline of task nodes, one row per TaskDetailsNodeListEntity, where the node
 * code picks the title and which detail lines appear. Each bind also builds a nested three-column
 * grid of the node's image and video entries. Taps inside that grid are passed up with both the
 * outer row position and the inner item position. The outer list is stored by reference and read
 * directly for the count and for binding.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TaskDetailsNodeListEntity;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailsInfoListAdapter extends RecyclerView.Adapter<TaskDetailsInfoListAdapter.ViewHolder> {

  private List<TaskDetailsNodeListEntity> mList;
  /**
   * This context is used for the nested grid's layout manager and adapter, not for inflating rows.
   */
  private Context context;
  private OnItemClickListener mOnItemClickListener;

  public TaskDetailsInfoListAdapter(List<TaskDetailsNodeListEntity> mList, Context context) {
    this.mList = mList;
    this.context = context;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_details_info, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final TaskDetailsNodeListEntity item = mList.get(position);
    String taskStr = item.getTaskNode();
    String time = item.getTaskNodeTime();
    String video = item.getVideo();
    String image = item.getImage();

    // Images come first, then videos, all in one list: image "a,b" and video "c" give [a, b, c].
    // Entries are split on commas only, so any spaces around them are kept.
    List<String> pics = new ArrayList<>();
    if (!TextUtils.isEmpty(image)) {
      String[] arr = image.split(",");
      for (int i = 0; i < arr.length; i++) {
        pics.add(arr[i]);
      }
    }

    if (!TextUtils.isEmpty(video)) {
      String[] arr = video.split(",");
      for (int i = 0; i < arr.length; i++) {
        pics.add(arr[i]);
      }
    }

    // A new layout manager and a new ImageVideoListAdapter are created on every bind. This
    // replaces whatever a recycled holder showed before.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    holder.recyclerView.setLayoutManager(gridLayoutManager);
    ImageVideoListAdapter adapter = new ImageVideoListAdapter(pics, context);
    holder.recyclerView.setAdapter(adapter);
    // The lambda captures the outer holder and this bind's position, and forwards them with the
    // inner pos. Nothing happens if no listener is set.
    adapter.setOnItemClickListener((holder1, pos) -> {
      if (null != mOnItemClickListener) {
        mOnItemClickListener.onItemClick(holder, position, pos);
      }
    });

    // v1 is hidden on the first row and v2 on the last, so a one-row list hides both.
    if (position == 0) {
      holder.v1.setVisibility(View.GONE);
    } else {
      holder.v1.setVisibility(View.VISIBLE);
    }

    if (position == (mList.size() - 1)) {
      holder.v2.setVisibility(View.GONE);
    } else {
      holder.v2.setVisibility(View.VISIBLE);
    }

    // Each known node code sets the title and the visibility of all of tv0 to tv3, so a recycled
    // row carries no state over from another node. A code outside "0" to "7" leaves the title and
    // visibilities as they were. In every branch, tv0 is shown only when the node has no time, and
    // any detail lines are then hidden.
    if (taskStr.equals("7")) {//回到搅拌站
      String distance = item.getNodeDuration();
      String totalMileage = item.getTotalMile();
      String time2 = item.getTimeInterval();

      holder.taskTitleTv.setText("回到搅拌站");
      // An empty value shows "--"; a filled one gets a unit, e.g. distance "12" becomes
      // "回站里程：12公里". tv1 shows getTimeInterval, tv2 shows getNodeDuration and tv3 shows
      // getTotalMile.
      if (TextUtils.isEmpty(distance)) {
        holder.tv2.setText("回站里程：--");
      } else {
        holder.tv2.setText("回站里程：" + distance + "公里");
      }

      if (TextUtils.isEmpty(totalMileage)) {
        holder.tv3.setText("往返里程：--");
      } else {
        holder.tv3.setText("往返里程：" + totalMileage + "公里");
      }

      if (TextUtils.isEmpty(time2)) {
        holder.tv1.setText("回站时长：--");
      } else {
        holder.tv1.setText("回站时长：" + time2 + "分钟");
      }
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
        holder.tv1.setVisibility(View.GONE);
        holder.tv2.setVisibility(View.GONE);
        holder.tv3.setVisibility(View.GONE);
      } else {
        holder.tv0.setVisibility(View.GONE);
        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);
        holder.tv3.setVisibility(View.VISIBLE);
      }

    } else if (taskStr.equals("6")) {//离开工地
      holder.taskTitleTv.setText("离开工地");
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
      } else {
        holder.tv0.setVisibility(View.GONE);
      }

      holder.tv1.setVisibility(View.GONE);
      holder.tv2.setVisibility(View.GONE);
      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("5")) {//最后卸料完成
      holder.taskTitleTv.setText("最后卸料完成");
      // Only tv1 (count, with "次") and tv2 (getTimeInterval in minutes) are used here; tv3 is
      // hidden.
      String count = item.getNodeCount();
      String time2 = item.getTimeInterval();
      if (TextUtils.isEmpty(count)) {
        holder.tv1.setText("卸料次数：--");
      } else {
        holder.tv1.setText("卸料次数：" + count + "次");
      }
      if (TextUtils.isEmpty(time2)) {
        holder.tv2.setText("卸料时长：--");
      } else {
        holder.tv2.setText("卸料时长：" + time2 + "分钟");
      }
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
        holder.tv1.setVisibility(View.GONE);
        holder.tv2.setVisibility(View.GONE);
      } else {
        holder.tv0.setVisibility(View.GONE);
        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);
      }

      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("4")) {//首次卸料
      String time2 = item.getTimeInterval();
      holder.taskTitleTv.setText("首次卸料");
      if (TextUtils.isEmpty(time2)) {
        holder.tv1.setText("待卸时长：--");
      } else {
        holder.tv1.setText("待卸时长：" + time2 + "分钟");
      }
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
        holder.tv1.setVisibility(View.GONE);
      } else {
        holder.tv0.setVisibility(View.GONE);
        holder.tv1.setVisibility(View.VISIBLE);
      }
      holder.tv2.setVisibility(View.GONE);
      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("3")) {//进入工地
      holder.taskTitleTv.setText("进入工地");
      // tv1 shows getTimeInterval in minutes and tv2 shows getNodeDuration in kilometres, whatever
      // the local names say.
      String distance = item.getNodeDuration();
      String totalMileage = item.getTimeInterval();
      if (TextUtils.isEmpty(totalMileage)) {
        holder.tv1.setText("去工地时长：--");
      } else {
        holder.tv1.setText("去工地时长：" + totalMileage + "分钟");
      }

      if (TextUtils.isEmpty(distance)) {
        holder.tv2.setText("去工地里程：--");
      } else {
        holder.tv2.setText("去工地里程：" + distance + "公里");
      }

      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
        holder.tv1.setVisibility(View.GONE);
        holder.tv2.setVisibility(View.GONE);
      } else {
        holder.tv0.setVisibility(View.GONE);
        holder.tv1.setVisibility(View.VISIBLE);
        holder.tv2.setVisibility(View.VISIBLE);
      }
      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("2")) {//离开搅拌站
      // Codes "2", "1" and "0", like "6", show only the title, plus tv0 when the node has no time.
      holder.taskTitleTv.setText("离开搅拌站");
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
      } else {
        holder.tv0.setVisibility(View.GONE);
      }
      holder.tv1.setVisibility(View.GONE);
      holder.tv2.setVisibility(View.GONE);
      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("1")) {//开始装料
      holder.taskTitleTv.setText("开始装料");
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
      } else {
        holder.tv0.setVisibility(View.GONE);
      }
      holder.tv1.setVisibility(View.GONE);
      holder.tv2.setVisibility(View.GONE);
      holder.tv3.setVisibility(View.GONE);
    } else if (taskStr.equals("0")) {//任务生成
      holder.taskTitleTv.setText("任务生成");
      if (TextUtils.isEmpty(time)) {
        holder.tv0.setVisibility(View.VISIBLE);
      } else {
        holder.tv0.setVisibility(View.GONE);
      }
      holder.tv1.setVisibility(View.GONE);
      holder.tv2.setVisibility(View.GONE);
      holder.tv3.setVisibility(View.GONE);
    }

    // Set after the branches for every row. An empty time leaves this text empty while tv0 is
    // shown.
    holder.taskTimeTv.setText(time);
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView taskTitleTv;
    public TextView taskTimeTv;
    public TextView tv0;
    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public View v1, v2;
    public RecyclerView recyclerView;

    public ViewHolder(View v) {
      super(v);
      taskTitleTv = (TextView) v.findViewById(R.id.task_title_tv);
      taskTimeTv = (TextView) v.findViewById(R.id.task_time_tv);
      tv0 = (TextView) v.findViewById(R.id.task_info_tv0);
      tv1 = (TextView) v.findViewById(R.id.task_info_tv1);
      tv2 = (TextView) v.findViewById(R.id.task_info_tv2);
      tv3 = (TextView) v.findViewById(R.id.task_info_tv3);
      v1 = v.findViewById(R.id.view1);
      v2 = v.findViewById(R.id.view2);
      recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_image);
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }

  public interface OnItemClickListener {
    /**
     * holder and postion identify the outer row, and pos is the tapped entry in that row's grid,
     * counted in images-then-videos order.
     */
    public void onItemClick(ViewHolder holder, int postion, int pos);
  }
}
