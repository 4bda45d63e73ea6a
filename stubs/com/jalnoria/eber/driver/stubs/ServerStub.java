/*
 * Stand-in for the app's server, which can't be had here: a small working HTTP server (the JDK's
 * HttpServer on 127.0.0.1 and a free port) that keeps one driver's payment gateways, cards, wallet
 * balance and wallet history in memory and answers each ApiService call from that state. Starting
 * it points the app at it through the system property api.base_url.
 */
package com.jalnoria.eber.driver.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerStub {
    public final String userId = "driver-1";
    public final String token = UUID.randomUUID().toString();
    public final JsonArray cards = new JsonArray();
    private final JsonArray paymentGateways = new JsonArray();
    private final JsonArray walletHistory = new JsonArray();
    private final String currency = "USD";
    private final int walletUsed = 1;
    private double walletBalance;
    private int nextCardId = 1;
    private final HttpServer server;

    public ServerStub() throws IOException {
        paymentGateways.add(gateway("Card", 1));
        paymentGateways.add(gateway("Mobile money", 2));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
        System.setProperty("api.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject gateway(String name, int type) {
        JsonObject gateway = new JsonObject();
        gateway.addProperty("name", name);
        gateway.addProperty("type", type);
        return gateway;
    }

    /**
     * Saves a card by its last four digits; the first card becomes the default one.
     */
    public synchronized String addCard(String cardNumber) {
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "card-" + nextCardId++);
        card.addProperty("lastFour", cardNumber.substring(cardNumber.length() - 4));
        card.addProperty("isDefault", cards.size() == 0 ? 1 : 0);
        cards.add(card);
        return card.get("cardId").getAsString();
    }

    private JsonObject findCard(String cardId) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
                return cards.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private void makeDefault(JsonObject card) {
        cards.forEach(each -> each.getAsJsonObject().addProperty("isDefault", 0));
        card.addProperty("isDefault", 1);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonObject reply = answer(exchange.getRequestURI().getPath(), request);
        reply.addProperty("success", !reply.has("errorMessage"));
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, JsonObject request) {
        JsonObject reply = new JsonObject();
        if (!userId.equals(text(request, "user_id")) || !token.equals(text(request, "token"))) {
            reply.addProperty("errorMessage", "Your session has expired, please log in again");
            return reply;
        }
        JsonObject card = findCard(text(request, "card_id"));
        switch (path) {
            case "/api/cards":
                reply.add("cards", cards);
                reply.add("paymentGateways", paymentGateways);
                reply.addProperty("walletBalance", walletBalance);
                reply.addProperty("currency", currency);
                reply.addProperty("walletUsed", walletUsed);
                break;
            case "/api/add_card":
                String cardNumber = text(request, "card_number");
                if (cardNumber.matches("\\d{4,19}")) {
                    reply.addProperty("cardId", addCard(cardNumber));
                } else {
                    reply.addProperty("errorMessage", "Invalid card number");
                }
                break;
            case "/api/delete_card":
                if (card == null) {
                    reply.addProperty("errorMessage", "No such card");
                    break;
                }
                cards.remove(card);
                if (card.get("isDefault").getAsInt() == 1 && cards.size() > 0) {
                    makeDefault(cards.get(0).getAsJsonObject());
                }
                break;
            case "/api/default_card":
                if (card == null) {
                    reply.addProperty("errorMessage", "No such card");
                } else {
                    makeDefault(card);
                }
                break;
            case "/api/add_wallet_amount":
                double amount = request.has("wallet") ? request.get("wallet").getAsDouble() : 0;
                if (amount <= 0) {
                    reply.addProperty("errorMessage", "Invalid amount");
                    break;
                }
                walletBalance += amount;
                JsonObject entry = new JsonObject();
                entry.addProperty("amount", amount);
                entry.addProperty("walletAmount", walletBalance);
                entry.addProperty("currency", currency);
                walletHistory.add(entry);
                reply.addProperty("walletAmount", walletBalance);
                reply.addProperty("currency", currency);
                reply.addProperty("message", "Wallet amount added");
                break;
            case "/api/wallet_history":
                reply.add("walletHistory", walletHistory);
                break;
            default:
                reply.addProperty("errorMessage", "Unknown request " + path);
        }
        return reply;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : "";
    }
}
