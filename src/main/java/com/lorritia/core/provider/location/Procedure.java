package com.lorritia.core.provider.location;

/**
 * A single action with no arguments and no result, usable as a lambda.
 */
interface Procedure {

    // Method to run action
     void run();
}
