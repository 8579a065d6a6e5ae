/* Stand-in for the native "OPSLibReader" library (a SIM writer driver of the vendor, not in the tree): loaded next to OPSClient, whose stand-in does the work; nothing here. */
