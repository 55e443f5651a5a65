/*
 * Gson fills this model from the event-list response by matching field names. It has getters only,
 * so its values come solely from deserialization.
 */
package activities.model;

import java.util.List;

/**
 * Gson model of list_event.php: {"list": [{id, title, desc, event, status, url_web_view,
 * start_date, end_date}, ...]}. status: 0 finished, 1 happening, 2 upcoming.
 */
public class Event {
    /**
     * Null when the response has no list key, and EventActivity treats that as a failure.
     */
    private List<data> list;

    public List<data> getList() {
        return list;
    }

    public static class data {
        /**
         * WebviewActivity appends this value to the read_ preference key, so two events sharing an
         * id share one read flag.
         */
        private int id;
        private String title;
        private String desc;
        private String event;
        private int status;
        /**
         * The page address that WebviewActivity loads.
         */
        private String url_web_view;
        private String start_date;
        private String end_date;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getEvent() {
            return event;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl_web_view() {
            return url_web_view;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
