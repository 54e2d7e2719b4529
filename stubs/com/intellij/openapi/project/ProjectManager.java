// Stand-in for the IDE platform's ProjectManager: the list of open projects.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

public abstract class ProjectManager {
  public static ProjectManager getInstance() {
    return ApplicationManager.getApplication().getService(ProjectManager.class);
  }

  public abstract Project[] getOpenProjects();

  public abstract Project getDefaultProject();
}
