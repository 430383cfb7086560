/*
 * Collects independent routines with no shared fields. There are clock checks that print which of
 * three orderings their readings showed, and methods that always throw a RuntimeException wrapping
 * a checked one. There are also methods that return a new Date for now, static methods that print
 * a greeting and ignore their arguments, and ten-step loops with empty bodies. Calls can come in
 * any order, since none depends on another.
 */
package com.talvora.idiom.courage;

import java.util.Date;

public class WriteParrot {
    /**
     * bogusLong is the first reading, and each later comparison takes its own fresh reading. A
     * clock tick between the two comparisons can skip the equality branch, and a clock set
     * backwards between the first two reads picks the first message.
     */
    void lwerBear() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void gameHippopotamus() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Takes the same parameter shape as a program entry point but only prints Hello; the array,
     * even if null, is never read.
     */
    public static void predominanceBear(String[] arrayOfStrings) {
        System.out.println("Hello");
    }

    public static void wondersPanda(String[] arrayOfStrings) {
        System.out.println("Hello");
    }

    /**
     * The throw is caught at once and rethrown unchecked, so the cause of the RuntimeException is
     * the Exception with message Failed.
     */
    void kneesCalf() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void wrinkleDog() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void otherLobster(String[] arrayOfStrings) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date on each call, never a shared instance, so callers may change it without
     * affecting later results.
     */
    Date messagesCalf() {
        return new Date();
    }

    Date vigorLobster() {
        return new Date();
    }

    Date growsParrot() {
        return new Date();
    }

    Date speakGoat() {
        return new Date();
    }

    void storyDog() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void turnsGoose() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void standFox() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void readDonkey() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void sitCrocodile() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The counter is local and the body is empty, so the call only runs ten iterations, i from 0
     * to 9.
     */
    void messagesLadybird() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void skinButterfly() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void temperamentalGoat() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void vigorHen() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
