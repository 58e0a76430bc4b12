/*
 * Flattens a tree of common-phrase nodes into rows for a pinned-header ListView, with folders
 * (team nodes) and leaf entries, indentation, expand arrows and an optional selection mark. The
 * constructor walks the tree once into allNodes in pre-order. visibleNodes is rebuilt from
 * allNodes whenever expansion or removal changes, and getView reads only visibleNodes, so
 * positions given to toggleExpanded and selectNode index that list. childCounts holds each node's
 * direct child count and drives both the arrow and the count label. Modes 1 and 2 permanently drop
 * non-team nodes from both lists.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.Tools;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommLanguaeAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    	/**
    	 * Every node of the tree in pre-order, each parent before its descendants;
    	 * updateVisibleNodes depends on this order.
    	 */
    	public List<CommLanguageNodeEnty> allNodes = new ArrayList<>();    
    	/**
    	 * Rows currently shown; getCount, getItem and getView all index into this list.
    	 */
    	public List<CommLanguageNodeEnty> visibleNodes = new ArrayList<>();  

    	private LayoutInflater inflater;    
    	/**
    	 * -1 means no icon is set, in which case getView leaves the arrow image a recycled row
    	 * already had.
    	 */
    	private int expandedIconRes = -1;   
    	private int collapsedIconRes = -1; 
    	/**
    	 * Direct child count per node id, read from getChildren().size() at build time and only
    	 * decremented afterwards as children are removed, never recomputed from allNodes.
    	 */
    	Map<String,Integer> childCounts = new HashMap<String, Integer>();
    
    	public boolean showCount = false;
    	/**
    	 * 1 shows a check mark on the selected folder and lets the arrow toggle expansion, 2 turns
    	 * the arrow into a selected icon, and any other value does neither; 1 and 2 also strip
    	 * non-team nodes.
    	 */
    	int mode = 0;
    	/**
    	 * "0" with the title 根目录 (root directory) stands for the root when no folder is selected;
    	 * selectNode(-1) restores both values.
    	 */
    	public String selectedId="0";
    	public String selectedTitle= "根目录";
    	// 构造方法  
    	public CommLanguaeAdapter(Context context, CommLanguageNodeEnty node) { 
    		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    		addNodeTree(node); 
    	}

    	// 递归遍历树结构，构建所有节点和可见节点列表  
    	private void addNodeTree(CommLanguageNodeEnty node) { 
    		// Every node starts visible, whatever its expanded flag, so the first render shows the
    		// whole tree until expansion changes.
    		visibleNodes.add(node); 
    		allNodes.add(node);
    		// A later node with the same id overwrites this entry.
    		childCounts.put(node.getCommLanguageEntity().getId(),node.getChildren().size());
    		if (node.isLeaf()) {  
    			return;  
    		}  
    		for (int i = 0; i < node.getChildren().size(); i++) { 
    			addNodeTree(node.getChildren().get(i)); 
    		}  
    	} 

    	// 更新可见节点列表
    	private void updateVisibleNodes() {
    		visibleNodes.clear();
    		Map<String,Boolean> status = new HashMap<String,Boolean>();
    		// A node is shown if its parent was shown and is expanded, or if it is flagged
    		// isVarRoot. E.g. R (isVarRoot, expanded) → A (collapsed) → B: R and A are added, A
    		// records false, so B is skipped. One pass is enough only because allNodes lists
    		// parents first.
    		for (int i = 0; i < allNodes.size(); i++) { 
    			CommLanguageNodeEnty node = allNodes.get(i); 
    			String parentId = node.getCommLanguageEntity().getParentId();
    			if((status.containsKey(parentId)&&status.get(parentId))
    					||node.isVarRoot){
    				visibleNodes.add(node);
    				// Only shown nodes are recorded, so a child of a hidden parent stays hidden
    				// even when the child itself is expanded.
    				status.put(node.getCommLanguageEntity().id, node.isExpanded());
    			}
    		} 
    	} 

    	// 设置节点展开和收缩的图标资源 
    	public void setIconResources(int expandedIconRes, int collapsedIconRes) { 
    		this.expandedIconRes = expandedIconRes; 
    		this.collapsedIconRes = collapsedIconRes; 
    	} 

    	// 展开指定级别的节点
    	public void expandToLevel(int level) {
    		visibleNodes.clear();
    		// Ignores the current expansion and isVarRoot. With level 1, level-0 nodes become
    		// expanded, level-1 nodes are collapsed but visible, and deeper nodes are hidden.
    		for (int i = 0; i < allNodes.size(); i++) {
    			CommLanguageNodeEnty node = allNodes.get(i);
    			if(node.getLevel()<=level){
    				if(node.getLevel()<level){
    					node.setExpanded(true);
    				}else{
    					node.setExpanded(false);
    				}
    				visibleNodes.add(node);
    			}
    		} 
    		notifyDataSetChanged();
    	} 

    	// 切换节点的展开和收缩状态
    	public void toggleExpanded(int position) {
    		// An out-of-range position throws here and never reaches the null check.
    		CommLanguageNodeEnty node = visibleNodes.get(position);
    		if (node == null) {
    			return;
    		}
    		if (!node.isTeam()) {
    			return;
    		}
    		// 切换展开状态  
    		node.setExpanded(!node.isExpanded());

    		// 更新可见节点列表，并通知数据集发生变化
    		updateVisibleNodes();
    		notifyDataSetChanged(); 
    	} 

    	public void setMode(int mode) {
    		this.mode = mode;
    		// Removal runs on every call with 1 or 2, and switching back to 0 does not restore the
    		// removed nodes.
    		if (mode == 1 || mode == 2) {
    			removeNonTeamNodes();
    		}
    	}
    	/**
    	 * Each removed child lowers its parent's count by one, so a folder that held only entries
    	 * ends at 0 and loses its arrow.
    	 */
    	private void removeNonTeamNodes() {
    		// 从visibleNodes列表中去除不符合条件的节点
    		Iterator<CommLanguageNodeEnty> visibleIterator = visibleNodes.iterator();
    		while (visibleIterator.hasNext()) {
    			CommLanguageNodeEnty node = visibleIterator.next();
    			if (!node.isTeam()) {
    				visibleIterator.remove();
    			}
    		}
    		// 从allNodes列表中去除不符合条件的节点
    		Iterator<CommLanguageNodeEnty> allIterator = allNodes.iterator();
    		while (allIterator.hasNext()) {
    			CommLanguageNodeEnty node = allIterator.next();
    			if (!node.isTeam()) {
    				// 更新父节点的子节点数量
    				String parentId = node.getCommLanguageEntity().getParentId();
    				if (childCounts.get(parentId) != null) {
    					childCounts.put(parentId, childCounts.get(parentId) - 1);
    				}
    				allIterator.remove();
    			}
    		}
    	}



    	@Override  
    	public int getCount() { 
    		return visibleNodes.size(); 
    	}  

    	@Override  
    	public Object getItem(int position) {  
    		return visibleNodes.get(position); 
    	}  

    	@Override  
    	public long getItemId(int position) {  
    		return position; 
    	}  

    	@Override  
    	public View getView(final int position, View convertView, ViewGroup parent) {  
    		ViewHolder viewHolder; 
    		// A row is reused only when its tag is this adapter's ViewHolder; any other recycled
    		// view is inflated afresh.
    		if (convertView == null||convertView.getTag()==null || !(convertView.getTag() instanceof ViewHolder)) {  
    			convertView = inflater.inflate(R.layout.comm_language_group_item, null); // 根据layoutId加载子项布局文件  
    			viewHolder = new ViewHolder();  
    			viewHolder.checkView = (ImageView)convertView.findViewById(R.id.select);
    			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon); 
    			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title); 
    			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.expand); 
    			viewHolder.count = (TextView) convertView.findViewById(R.id.count); 
    			convertView.setTag(viewHolder);   //设置视图持有者与之绑定在一起  
    		} else {  
    			viewHolder = (ViewHolder) convertView.getTag();  
    		}  

    		// 获取当前节点，并设置节点图标、标题和展开/收起图标的状态  
    		CommLanguageNodeEnty node = visibleNodes.get(position); 
    		if (node != null) { 
    			
    			// A non-empty poorContent wins over title and goes through the emoji parser.
    			if(TextUtils.isEmpty(node.getCommLanguageEntity().poorContent)){
    				viewHolder.titleView.setText(node.getCommLanguageEntity().title);  
    			}else{
    				// 表情文字
    				SmileyParser parser = SmileyParser.getInstance();
    				CharSequence title = parser.parseEmoji(node.getCommLanguageEntity().poorContent);
    				viewHolder.titleView.setText(title);
    			}

    			if (!node.isTeam()) {  //子节点
    				viewHolder.arrowView.setVisibility(View.GONE);
    				viewHolder.checkView.setVisibility(View.GONE);
    				viewHolder.iconView.setImageResource(R.drawable.trace_file);
    				viewHolder.titleView.setTextColor(ResourcesManager.getColor(R.color.common_text_black));
    				viewHolder.count.setVisibility(View.GONE);
    			} else {
    				viewHolder.titleView.setTextColor(ResourcesManager.getColor(R.color.common_text_black));
    				viewHolder.arrowView.setVisibility(View.VISIBLE);
    				if (node.isExpanded()) {
    					if (expandedIconRes != -1) {
    						viewHolder.arrowView.setImageResource(expandedIconRes); 
    					}
    				} else { 
    					if (collapsedIconRes != -1) {
    						viewHolder.arrowView.setImageResource(collapsedIconRes); 
    					}
    				}
    				// A folder with no remaining children hides the arrow that was made visible
    				// just above.
    				if (childCounts.get(node.getCommLanguageEntity().getId()) == 0) {
    					viewHolder.arrowView.setVisibility(View.GONE);
    				}
    				viewHolder.iconView.setImageResource(R.drawable.menu_folder);
    				// Only mode 1 attaches a listener. It captures position, which stays correct
    				// only until visibleNodes changes and the row is bound again.
    				if(mode == 1){
    					viewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							toggleExpanded(position);
    							notifyDataSetChanged();
    							SensorsDataAutoTrackHelper.trackViewOnClick(v);
    						}
    					});
    				}
    				if(showCount){
    					viewHolder.count.setVisibility(View.VISIBLE);
    					// E.g. a folder with 3 children shows "(3条)".
    					viewHolder.count.setText("("+childCounts.get(node.getCommLanguageEntity().getId())+"条)");
    				}
    				if(mode==1){
    					// 如果当前节点的ID与选中的ID相同，则显示选中图标  
    					if (node.getCommLanguageEntity().getId().equals(selectedId)) { 
    						viewHolder.checkView.setVisibility(View.VISIBLE); 
    					} else { 
    						viewHolder.checkView.setVisibility(View.GONE); 
    					} 
    				}else if(mode == 2){
    					viewHolder.checkView.setVisibility(View.GONE); 
    					// In mode 2 the arrow view serves as the selection marker and is visible
    					// only on the selected folder.
    					viewHolder.arrowView.setImageResource(R.drawable.icon_selected);
    					if (node.getCommLanguageEntity().getId().equals(selectedId)) { 
    						viewHolder.arrowView.setVisibility(View.VISIBLE);
    					} else { 
    						viewHolder.arrowView.setVisibility(View.GONE);
    					} 
    				}else{
    					viewHolder.checkView.setVisibility(View.GONE);
    				}
    			}
    			// The indent is 21dp per level, with one level subtracted outside mode 1: a
    			// level-2 node gets 42dp in mode 1 and 21dp otherwise.
    			convertView.setPadding(Tools.getPixelByDip(inflater.getContext(),21) * (node.getLevel()-(mode==1?0:1)), 3, 0, 0);	//设置缩进
    		}  
    		return convertView; 
    	}  

    	/**
    	 * Caches a row's child views and is stored as the row's tag, which is how getView
    	 * recognises a reusable row.
    	 */
    	public class ViewHolder {  
    		ImageView checkView;
    		ImageView iconView;  
    		TextView titleView; 
    		ImageView arrowView; 
    		TextView count;
    	}  

    	@Override 
    	public void configureHeader(View header, int position) { 
    	} 

    	/**
    	 * Pinned headers are unused: this returns 0 for every position, and both configure
    	 * callbacks do nothing.
    	 */
    	@Override 
    	public int getPinnedHeaderState(int position) {
    		return 0; 
    	}

    	@Override 
    	public void configurePinnedHeader(View header, int position, int alpha) { 
    	}    
    	//将选中的位置传递给适配器，并更新选中的ID
    	public void selectNode(int position) {
    		// -1 clears the selection back to the root.
    		if (position == -1) {
    			selectedId = "0";
    			selectedTitle = "根目录";
    			notifyDataSetChanged();
    			return;
    		}
    		CommLanguageNodeEnty node = visibleNodes.get(position);
    		if (node == null) {
    			return;
    		}
    		// Only folders can be selected; a leaf entry leaves the previous selection in place.
    		if (!node.isTeam()) {
    			return;
    		}
    		selectedId = node.getCommLanguageEntity().getId(); 
    		selectedTitle = node.getCommLanguageEntity().getTitle();
    		notifyDataSetChanged();
    	}

    	
    	/**
    	 * Removes the first node in allNodes whose id matches, then rebuilds visibleNodes. Its
    	 * descendants stay in allNodes but are no longer shown, because their parent never enters
    	 * the visibility map.
    	 */
    	public void removeNodeById(String nodeId) {
    	    // 遍历 allNodes 列表，查找并删除具有指定 id 的节点
    	    for (CommLanguageNodeEnty node : allNodes) {
    	        if (node.getCommLanguageEntity().getId().equals(nodeId)) {
    	            String parentId = node.getCommLanguageEntity().getParentId();
    	            // The parent's count goes down for any leaf entry, and for folders not placed
    	            // directly under root "0".
    	            if (!node.isTeam() || !"0".equals(parentId)) {
    	                if (childCounts.get(parentId) != null) {
    	                    childCounts.put(parentId, childCounts.get(parentId) - 1);
    	                }
    	            }
    	            allNodes.remove(node);
    	            // Leaving the loop right after remove keeps the for-each iterator from
    	            // advancing over the changed list.
    	            break;
    	        }
    	    }
    	    // 更新可见节点列表
    	    updateVisibleNodes();
    	    // 通知数据集发生变化
    	    notifyDataSetChanged();
    	}
            
    	@Override
    	public boolean isEmpty() {
    		// Reports empty unless some node sits directly under "0" without being "0" itself;
    		// AdapterView consults isEmpty to decide whether to show its empty view.
    		for (CommLanguageNodeEnty node : allNodes) {
    			if (node.getCommLanguageEntity().getParentId().equals("0") && !node.getCommLanguageEntity().getId().equals("0")) {
    				return false;
    			}
    		}
    		return true;
    	}

}
