/*
 * Part of the stand-in for the app's backend (see BackendServer): weather per city.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The weather of each city in weather.json (current weather, air quality, hourly and daily
 * forecasts, life indices), looked up by the body's localCity:
 * platform/weather/queryWeatherDetail answers the city's whole record;
 * platform/weather/gainWeatherInfo answers {weather: {cond_txt, tmp, cond_image_url, qlty}} taken
 * from it. A city is also known by its name with "市" or "县" (the located "常熟市" is "常熟").
 * A city without a record, or no city, is an error.
 */
final class WeatherEndpoints {

    private final Map<String, JsonObject> cities;

    private WeatherEndpoints(Map<String, JsonObject> cities) {
        this.cities = cities;
    }

    static void register(BackendServer server) {
        final WeatherEndpoints weather = new WeatherEndpoints(server.data().<Map<String, JsonObject>>read(
                "weather.json", new TypeToken<Map<String, JsonObject>>() { }.getType()));
        server.register("platform/weather/queryWeatherDetail", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return weather.queryWeatherDetail(request.json());
            }
        });
        server.register("platform/weather/gainWeatherInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(Request request) {
                return weather.gainWeatherInfo(request.json());
            }
        });
    }

    private Object queryWeatherDetail(JsonObject body) {
        String city = city(body);
        if (city == null) {
            return Envelopes.v2Error("PARAM_ERROR", "localCity is required");
        }
        JsonObject record = record(city);
        if (record == null) {
            return Envelopes.v2Error("WEATHER_NOT_FOUND", "no weather for " + city);
        }
        JsonObject data = record.deepCopy();
        data.addProperty("city", city);
        return Envelopes.v2(data);
    }

    private Object gainWeatherInfo(JsonObject body) {
        String city = city(body);
        if (city == null) {
            return Envelopes.v2Error("PARAM_ERROR", "localCity is required");
        }
        JsonObject record = record(city);
        if (record == null) {
            return Envelopes.v2Error("WEATHER_NOT_FOUND", "no weather for " + city);
        }
        JsonObject live = record.getAsJsonObject("liveInfo");
        JsonObject aqi = record.getAsJsonObject("aqiInfo");
        JsonObject weather = new JsonObject();
        weather.add("cond_txt", live.get("cond_txt"));
        weather.add("tmp", live.get("tmp"));
        weather.add("cond_image_url", live.get("cond_image_url"));
        if (aqi != null) {
            weather.add("qlty", aqi.get("qlty"));
        }
        weather.addProperty("city", city);
        JsonObject data = new JsonObject();
        data.add("weather", weather);
        return Envelopes.v2(data);
    }

    private JsonObject record(String city) {
        JsonObject record = cities.get(city);
        if (record == null && city.length() > 2 && (city.endsWith("市") || city.endsWith("县"))) {
            record = cities.get(city.substring(0, city.length() - 1));
        }
        return record;
    }

    private static String city(JsonObject body) {
        JsonElement city = body.get("localCity");
        return city == null || city.isJsonNull() || city.getAsString().isEmpty() ? null : city.getAsString();
    }
}
