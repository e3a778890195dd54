// Stand-ins for the deployment server's task events, with the members the extractors read.
package com.torrotro.deployit.engine.spi.event

class TaskCreatedEvent(taskId: String, val username: String) { def getTaskId: String = taskId }

class TaskStartedEvent(taskId: String, val username: String) { def getTaskId: String = taskId }

class TaskAbortedEvent(taskId: String, val username: String) { def getTaskId: String = taskId }

class TaskCancelledEvent(taskId: String, val username: String) { def getTaskId: String = taskId }

class TaskArchivedEvent(taskId: String, val username: String) { def getTaskId: String = taskId }
