/*
 * Wall item list where add replaces an item with the same id in place instead of appending a
 * duplicate. refreshThreadList swaps every topic entry for a fresh batch and keeps the other item
 * types.
 */
package veltarex.sollania.Activities.Main.Tabs.ForumFragment;

import veltarex.sollania.Social.Forum.ForumTopicDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallItemList extends ArrayList<ForumWallItem> {
    /**
     * Removal goes through the iterator so the list can shrink during the loop; the new topics are
     * appended, leaving non-topic items in front.
     */
    public void refreshThreadList(List<ForumTopicDTO> newlyFetchedList) {
        Iterator<ForumWallItem> iterator = iterator();
        while(iterator.hasNext()) {
            ForumWallItem itemOrAdvert = iterator.next();
            if(itemOrAdvert instanceof ForumTopicDTO) {
                iterator.remove();
            }
        }
        addAll(newlyFetchedList);
    }

    @Override
    public boolean add(ForumWallItem object) {
        if(indexOf(object) == -1) {
            return super.add(object);
        } else {
            set(indexOf(object), object);
            return true;
        }
    }

    @Override
    public void add(int location, ForumWallItem object) {
        // When the id already exists, location is ignored and the item keeps its old index.
        if(indexOf(object) == -1) {
            super.add(location, object);
        } else {
            set(indexOf(object), object);
        }
    }

    @Override
    public int indexOf(Object o) {
        int size = size();
        ForumWallItem other = (ForumWallItem) o;
        for(int i = 0; i < size; i ++) {
            if(other.getItemId().equals(get(i).getItemId())) {
                return i;
            }
        }
        return -1;
    }
}
