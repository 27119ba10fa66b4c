package com.selrelio.l;

/**
 * One row of Scene, loaded by Dbclass.selectScenes in SceneID order.
 */
public class SceneBean {

	int SceneID;
	String SceneName;

	public int getSceneID() {
		return SceneID;
	}

	public void setSceneID(int sceneID) {
		SceneID = sceneID;
	}

	public String getSceneName() {
		return SceneName;
	}

	public void setSceneName(String sceneName) {
		SceneName = sceneName;
	}
}
