package com.bradero.ui.rulelist;

import com.bradero.model.Action;
import com.bradero.model.ActionCallback;

import org.joda.time.DateTime;

/**
 * Fills a weather sub-item once its forecast action has read the stored forecast. date is the
 * rule's unmodified trigger date.
 */
class WeatherForecastSubItemCallback implements ActionCallback {

    final WeatherForecastSubItem subItem;
    private final DateTime date;

    WeatherForecastSubItemCallback(WeatherForecastSubItem subItem, DateTime date) {
        this.subItem = subItem;
        this.date = date;
    }

    @Override
    public void onActionFinished(Action action) {
        subItem.bindWeather(action, date);
    }
}
