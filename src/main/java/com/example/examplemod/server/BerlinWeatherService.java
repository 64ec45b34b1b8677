package com.example.examplemod.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Berlin's current weather, fetched at once and then every 10 minutes; the address is the property dorf4.weatherUrl.
public class BerlinWeatherService {

    private static final String DEFAULT_URL = "https://api.open-meteo.com/v1/forecast?latitude=52.52&longitude=13.41&current_weather=true";

    public static volatile double currentTemperature;
    public static volatile int currentWeatherCode;

    public static void start() {
        Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "dorf4-berlin-weather");
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(BerlinWeatherService::fetch, 0, 10, TimeUnit.MINUTES);
    }

    // A failed fetch is only printed, and the last values stay as they are.
    static void fetch() {
        try (Reader r = new InputStreamReader(new URL(System.getProperty("dorf4.weatherUrl", DEFAULT_URL)).openStream(), StandardCharsets.UTF_8)) {
            JsonObject current = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("current_weather");
            double temperature = current.get("temperature").getAsDouble();
            currentWeatherCode = current.get("weathercode").getAsInt();
            currentTemperature = temperature;
        } catch (Exception e) { e.printStackTrace(); }
    }
}
