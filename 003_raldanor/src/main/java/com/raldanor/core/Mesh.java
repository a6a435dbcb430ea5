/*
 * Uploads a flat array of xyz positions into an OpenGL vertex array and buffer pair and draws it
 * as triangles. create must run with a current GL context before draw, and destroy deletes both
 * objects.
 */
package com.raldanor.core;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class Mesh {

    private int vertexArrayId;
    private int vertexBufferId;
    private int vertexCount;

	public boolean create(float[] vertices){

        vertexArrayId = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vertexArrayId);

        vertexBufferId = GL15.glGenBuffers();
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBufferId);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, vertices, GL15.GL_STATIC_DRAW);
        // Attribute 0 reads three tightly packed floats per vertex, starting at offset 0.
        GL20.glEnableVertexAttribArray(0);
        GL20.glVertexAttribPointer(0,3,GL11.GL_FLOAT,false,0,0L);

        GL30.glBindVertexArray(0);
        // 9 floats give 3 vertices, which is one triangle; integer division drops any leftover
        // floats.
        vertexCount = vertices.length/3;
        return true;
    }

    public void destroy(){
        GL15.glDeleteBuffers(vertexBufferId);
        GL30.glDeleteVertexArrays(this.vertexArrayId);
    }

    public void draw(){
        GL30.glBindVertexArray(vertexArrayId);
        GL11.glDrawArrays(GL11.GL_TRIANGLES,0,this.vertexCount);
        GL30.glBindVertexArray(0);
    }
}
