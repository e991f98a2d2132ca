/*
 * A serializable holder for the summary card captions, keyed by event type.
 */
package veltarex.sollania.Activities.Main.Tabs.DashboardTab.DashboardTextUpdater;

import veltarex.sollania.BabyEvent.EventType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SummaryCardUpdatedText implements Serializable
{
    private Map<EventType, String> textMap;

    /**
     * The map is created lazily, so a new instance, or one whose map field is null, still returns
     * a usable map. The three getters return null when no text was stored for their key.
     */
    public Map<EventType, String> getTextMap()
    {
        if(textMap == null) textMap = new HashMap<>();
        return textMap;
    }

    public String getFeedText()
    {
        return getTextMap().get(EventType.Feeding);
    }

    public String getSleepText()
    {
        return getTextMap().get(EventType.Sleep);
    }

    public String getDiaperText()
    {
        return getTextMap().get(EventType.Diaper);
    }


    /**
     * Concatenates the stored values with no separators, in HashMap iteration order, which is not
     * guaranteed to follow insertion.
     */
    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();

        for(EventType eventType: getTextMap().keySet())
        {
            stringBuffer.append(getTextMap().get(eventType));
        }

        return stringBuffer.toString();
    }
}
