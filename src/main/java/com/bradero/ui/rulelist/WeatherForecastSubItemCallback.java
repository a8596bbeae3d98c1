package com.bradero.ui.rulelist;

import com.bradero.model.Action;
import com.bradero.model.ActionCallback;

import org.a.a.b_2;

/**
 * Fills a weather sub-item once its forecast action has read the stored forecast. date is the
 * rule's unmodified trigger date.
 */
class WeatherForecastSubItemCallback implements ActionCallback {

    final WeatherForecastSubItem subItem;
    private final b_2 date;

    WeatherForecastSubItemCallback(WeatherForecastSubItem subItem, b_2 date) {
        this.subItem = subItem;
        this.date = date;
    }

    @Override
    public void onActionFinished(Action action) {
        subItem.bindWeather(action, date);
    }
}
