package com.calvara.powermaxoptimizer.tmanager;

import com.calvara.powermaxoptimizer.ui.MemoryCleanActivity;

/**
 * The task manager of old systems (below API 20): the memory-clean screen under its own name.
 */
public class TaskManagerMainActivty extends MemoryCleanActivity {
}
