/*
 * Groups small standalone routines that share no state. There are clock comparisons that print one
 * of three messages, and methods that always end by throwing an unchecked exception. Other methods
 * return a fresh Date for the current moment, static methods print a greeting, and loops count to
 * ten with empty bodies. No method calls another, so they can be invoked in any order.
 */
package com.talvora.idiom.courage;

import java.util.Date;

public class WondersCow {
    /**
     * Reads the wall clock once, then reads it again for each test, and the system clock can be
     * set back, so the first branch can run. Example: the stored value is 1000, the first re-read
     * gives 1000 and fails the less-than test, the second re-read gives 1001 and fails equality,
     * so the last message prints.
     */
    void learnJellyfish() {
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
     * Wraps a checked Exception with message Failed in a RuntimeException, so callers never get a
     * normal return and need no throws clause; the same holds for every method of this shape here.
     */
    void stateFish() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each call builds a new Date holding the current time, so two results are separate objects
     * even when they hold the same instant.
     */
    Date appetiteCaterpillar() {
        return new Date();
    }

    Date talkCaterpillar() {
        return new Date();
    }

    void lwerJellyfish() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void temperamentalHen() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    Date kneesCaterpillar() {
        return new Date();
    }

    /**
     * The array argument is never read, so null is accepted; the method only prints Hello.
     */
    public static void wildCat(String[] arrayOfStrings) {
        System.out.println("Hello");
    }

    void studyBear() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void wondersFrog() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    void desertingParrot() {
        long bogusLong = System.currentTimeMillis();
        if (System.currentTimeMillis() < bogusLong) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == bogusLong)
            System.out.println("Time stood still!");
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date kneesLobster() {
        return new Date();
    }

    public static void skinDuck(String[] arrayOfStrings) {
        System.out.println("Hello");
    }

    void harGoose() {
        try {
            throw new Exception("Failed");
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Runs ten iterations, with i going from 0 to 9, and the body is empty.
     */
    void condemnedCow() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void driveGoat() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void friendOstrich() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void huntLion() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void worldLobster() {
        for (int i = 0; i < 10; i++) {

        }
    }

    void wrinkleDog() {
        for (int i = 0; i < 10; i++) {

        }
    }
}
